/*
 * Carries seven request strings, among them a filters value, through getter and setter pairs with
 * no checks or conversions; it extends BaseModel and is Serializable.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class ABServiceRequest extends BaseModel implements Serializable {

	private String sourceid, destinationid, version, jdate, filters,prd,imei;

	public String getDestinationid() {
		return destinationid;
	}
	public String getFilters() {
		return filters;
	}
	public String getImei() {
		return imei;
	}
	public String getJdate() {
		return jdate;
	}
	public String getPrd() {
		return prd;
	}
	public String getSourceid() {
		return sourceid;
	}

	public String getVersion() {
		return version;
	}

	public void setDestinationid(String destinationid) {
		this.destinationid = destinationid;
	}

	/**
	 * Filters is a single String, so any structure it carries has to be encoded before this setter
	 * is called; the value is stored unchanged.
	 */
	public void setFilters(String filters) {
		this.filters = filters;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setJdate(String jdate) {
		this.jdate = jdate;
	}
	public void setPrd(String prd) {
		this.prd = prd;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
