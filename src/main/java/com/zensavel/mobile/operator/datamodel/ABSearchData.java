/*
 * Keeps the details of one chosen journey as a Sugar ORM record that can also go through Java
 * serialization. The details are fares, start and end times, source and destination with their
 * ids, travel date, boarding and dropping points with their map ids, seat size and boarding time.
 * Every value is a String, and the getters and setters only read and write fields.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Because no constructor is declared, Java supplies the no-argument one that Sugar ORM uses to
 * rebuild records loaded from the database.
 */
public class ABSearchData extends SugarRecord implements Serializable {
	/**
	 * Sugar ORM derives each column from a field name, so renaming a field points it at a
	 * different column than the one holding rows already saved.
	 */
	private String complete_basefare;
	private String complete_servicefare;
	/**
	 * starttime is reached through two accessor pairs, getStartTime/setStartTime and
	 * getStarttime/setStarttime, and both pairs use this same field. Either getter returns the
	 * value last set by either setter; for example, setStartTime("10:30") followed by
	 * getStarttime() returns "10:30".
	 */
	private String starttime;
	private String endTime;
	private String sourcename;
	private String destinationname;
	private String jdate;
	private String totalfare;
	private String dropingname;
	private String boardingname;
	private String boardingmapid;
	private String dropingmapid;
	private String sourceid;
	private String destinationid;
	/**
	 * seatsize is text; no count or range is checked.
	 */
	private String seatsize;
	private String boardingTime;

	public String getBoardingTime() {
		return boardingTime;
	}

	public String getBoardingmapid() {
		return boardingmapid;
	}

	public String getBoardingname() {
		return boardingname;
	}

	public String getComplete_basefare() {
		return complete_basefare;
	}

	public String getComplete_servicefare() {
		return complete_servicefare;
	}

	public String getDestinationid() {
		return destinationid;
	}

	public String getDestinationname() {
		return destinationname;
	}

	public String getDropingmapid() {
		return dropingmapid;
	}

	public String getDropingname() {
		return dropingname;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getJdate() {
		return jdate;
	}

	public String getSeatsize() {
		return seatsize;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getSourcename() {
		return sourcename;
	}

	public String getStartTime() {
		return starttime;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTotalfare() {
		return totalfare;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public void setBoardingmapid(String boardingmapid) {
		this.boardingmapid = boardingmapid;
	}

	public void setBoardingname(String boardingname) {
		this.boardingname = boardingname;
	}

	public void setComplete_basefare(String complete_basefare) {
		this.complete_basefare = complete_basefare;
	}

	public void setComplete_servicefare(String complete_servicefare) {
		this.complete_servicefare = complete_servicefare;
	}

	public void setDestinationid(String destinationid) {
		this.destinationid = destinationid;
	}

	public void setDestinationname(String destinationname) {
		this.destinationname = destinationname;
	}

	public void setDropingmapid(String dropingmapid) {
		this.dropingmapid = dropingmapid;
	}

	public void setDropingname(String dropingname) {
		this.dropingname = dropingname;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setJdate(String jdate) {
		this.jdate = jdate;
	}

	public void setSeatsize(String seatsize) {
		this.seatsize = seatsize;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}

	public void setStartTime(String startTime) {
		this.starttime = startTime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setTotalfare(String totalfare) {
		this.totalfare = totalfare;
	}

}
