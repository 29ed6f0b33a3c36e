/*
 * Holds a seat layout for one service and journey: row and column counts and divider rows for the
 * lower and upper decks, seat limits, route and station IDs, and the seat numbers of each deck in
 * a nested ABSeatResponse. Every value is a String or a list that is set and read through plain
 * accessors. Java serialization writes the nested ABSeatResponse and the titles list along with
 * this object.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABSeatListResponse implements Serializable {
	/**
	 * Grid sizes, divider rows and seat limits are kept as text, so any numeric use needs parsing,
	 * and Integer.parseInt throws NumberFormatException on a null field.
	 */
	private String SeatLayoutID,lowerTotalRows, lowerTotalColumns, upperDividerRow, lowerDividerRow,
			maxNumberOfSeats,maxNumberOfSeatsCatCard, tentativeSeats, Route,
			ServiceID, JourneyDate,
			upperTotalRows,upperTotalColumns, SourceStationID, DestinationStationID,isAcSeat,seatLayoutMessage;
	/**
	 * ABSeatResponse is Serializable, so serializing this object also writes both deck lists it
	 * holds, as long as those list objects are serializable too.
	 */
	private ABSeatResponse TotalSeatList;
	private String seatLayoutUniqueId;

	/**
	 * An ArrayList of String, and both types are Serializable, so titles serializes with this
	 * object.
	 */
	private ArrayList<String> titles;

	public String getDestinationStationID() {
		return DestinationStationID;
	}
	public String getIsAcSeat() {
		return isAcSeat;
	}
	public String getJourneyDate() {
		return JourneyDate;
	}
	public String getLowerDividerRow() {
		return lowerDividerRow;
	}

  public String getLowerTotalColumns() {
		return lowerTotalColumns;
	}
	public String getLowerTotalRows() {
		return lowerTotalRows;
	}
	public String getMaxNumberOfSeats() {
		return maxNumberOfSeats;
	}
	public String getMaxNumberOfSeatsCatCard() {
		return maxNumberOfSeatsCatCard;
	}
	public String getRoute() {
		return Route;
	}
	public String getSeatLayoutID() {
		return SeatLayoutID;
	}
	public String getSeatLayoutMessage() {
		return seatLayoutMessage;
	}
	public String getSeatLayoutUniqueId() {
		return seatLayoutUniqueId;
	}
	public String getServiceID() {
		return ServiceID;
	}
	public String getSourceStationID() {
		return SourceStationID;
	}
	public String getTentativeSeats() {
		return tentativeSeats;
	}
	/**
	 * Returns the stored list itself, so any change a caller makes to it shows up in this object.
	 */
	public ArrayList<String> getTitles() {
		return titles;
	}
	public ABSeatResponse getTotalSeatList() {
		return TotalSeatList;
	}
	public String getUpperDividerRow() {
		return upperDividerRow;
	}
	public String getUpperTotalColumns() {
		return upperTotalColumns;
	}
	public String getUpperTotalRows() {
		return upperTotalRows;
	}

	public void setDestinationStationID(String destinationStationID) {
		this.DestinationStationID = destinationStationID;
	}
	public void setIsAcSeat(String isAcSeat) {
		this.isAcSeat = isAcSeat;
	}
	public void setJourneyDate(String journeyDate) {
		this.JourneyDate = journeyDate;
	}
	public void setLowerDividerRow(String lowerDividerRow) {
		this.lowerDividerRow = lowerDividerRow;
	}
	public void setLowerTotalColumns(String lowerTotalColumns) {
		this.lowerTotalColumns = lowerTotalColumns;
	}
	public void setLowerTotalRows(String lowerTotalRows) {
		this.lowerTotalRows = lowerTotalRows;
	}
	public void setMaxNumberOfSeats(String maxNumberOfSeats) {
		this.maxNumberOfSeats = maxNumberOfSeats;
	}
	public void setMaxNumberOfSeatsCatCard(String maxNumberOfSeatsCatCard) {
		this.maxNumberOfSeatsCatCard = maxNumberOfSeatsCatCard;
	}
	/**
	 * No this. is needed because the field Route and the parameter route differ in case. If the
	 * field were renamed to route, this line would assign the parameter to itself and leave the
	 * field unset.
	 */
	public void setRoute(String route) {
		Route = route;
	}
	public void setSeatLayoutID(String seatLayoutID) {
		this.SeatLayoutID = seatLayoutID;
	}
	public void setSeatLayoutMessage(String seatLayoutMessage) {
		this.seatLayoutMessage = seatLayoutMessage;
	}
	public void setSeatLayoutUniqueId(String seatLayoutUniqueId) {
		this.seatLayoutUniqueId = seatLayoutUniqueId;
	}
	/**
	 * Same as setRoute: ServiceID and serviceID differ only in case, so the bare name refers to
	 * the field.
	 */
	public void setServiceID(String serviceID) {
		ServiceID = serviceID;
	}
	public void setSourceStationID(String sourceStationID) {
		this.SourceStationID = sourceStationID;
	}
	public void setTentativeSeats(String tentativeSeats) {
		this.tentativeSeats = tentativeSeats;
	}
	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
	}
	public void setTotalSeatList(ABSeatResponse totalSeatList) {
		this.TotalSeatList = totalSeatList;
	}
	public void setUpperDividerRow(String upperDividerRow) {
		this.upperDividerRow = upperDividerRow;
	}
	public void setUpperTotalColumns(String upperTotalColumns) {
		this.upperTotalColumns = upperTotalColumns;
	}
	public void setUpperTotalRows(String upperTotalRows) {
		this.upperTotalRows = upperTotalRows;
	}

}
