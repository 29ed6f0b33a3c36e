/*
 * Stores a booked trip as twenty-four string fields covering names, ticket, route, timing,
 * boarding and amount details; Sugar ORM saves it to a table, and it is also Serializable. It is
 * filled either all at once by the twenty-four-argument constructor or field by field through
 * setters, then read back through getters. No accessor converts or checks a value.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A booked trip, stored through Sugar ORM and also passed by Java serialization. Field names
 * become column names, so renaming one changes the schema. SugarRecord is not Serializable, so its
 * id is not carried across serialization.
 */
public class ABTrip extends SugarRecord implements Serializable{
  /**
   * Amounts such as totalAmount, serviceTaxAmount, discountAmt, insuranceAmt and abhicash are
   * text, so arithmetic on them needs parsing first, and a null field has no number to parse.
   * selectedSeats can hold several seats only as one joined string.
   */
  private String name, type, history_id, phone_number, ticketNo, source,
						 destination, operatorName, busType, startTime, totalAmount, selectedSeats,
						 journeyDate, boardingPlace, boardingTime, Landmark, sourceid, destinationid,
						 islogin, reportingTime, serviceTaxAmount, discountAmt, insuranceAmt, abhicash;

  /**
   * Sugar ORM rebuilds stored rows into objects through this empty constructor, so it must stay,
   * and it leaves every field null. Java deserialization does not call it: ABTrip's fields come
   * from the stream, and only SugarRecord's no-argument constructor runs.
   */
  public ABTrip() {

  }

  public String getAbhicash() {
    return abhicash;
  }

  public String getBoardingPlace() {
    return boardingPlace;
  }

  public String getBoardingTime() {
    return boardingTime;
  }

  public String getBusType() {
    return busType;
  }

  public String getDestination() {
    return destination;
  }

  public String getDestinationid() {
    return destinationid;
  }

  public String getDiscountAmt() {
    return discountAmt;
  }

  public String getHistory_id() {
    return history_id;
  }

  public String getInsuranceAmt() {
    return insuranceAmt;
  }

  /**
   * Reads the field islogin, whose name differs from this accessor. Field names set the columns,
   * so renaming this method leaves the schema alone, while renaming islogin changes it.
   */
  public String getIsloggedIn() {
    return islogin;
  }

  public String getJourneyDate() {
    return journeyDate;
  }

  public String getLandmark() {
    return Landmark;
  }

  public String getName() {
    return name;
  }

  public String getOperatorName() {
    return operatorName;
  }

  public String getPhone_number() {
    return phone_number;
  }

  public String getReportingTime() {
    return reportingTime;
  }

  public String getSelectedSeats() {
    return selectedSeats;
  }

  public String getServiceTaxAmount() {
    return serviceTaxAmount;
  }

  public String getSource() {
    return source;
  }

  public String getSourceid() {
    return sourceid;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getTicketNo() {
    return ticketNo;
  }

  public String getTotalAmount() {
    return totalAmount;
  }

  public String getType() {
    return type;
  }

  public void setAbhicash(String abhicash) {
    this.abhicash = abhicash;
  }

  public void setBoardingPlace(String boardingPlace) {
    this.boardingPlace = boardingPlace;
  }

  public void setBoardingTime(String boardingTime) {
    this.boardingTime = boardingTime;
  }

  public void setBusType(String busType) {
    this.busType = busType;
  }

  public void setDestination(String destination) {
    this.destination = destination;
  }

  public void setDestinationid(String destinationid) {
    this.destinationid = destinationid;
  }

  public void setDiscountAmt(String discountAmt) {
    this.discountAmt = discountAmt;
  }

  public void setHistory_id(String history_id) {
    this.history_id = history_id;
  }

  public void setInsuranceAmt(String insuranceAmt) {
    this.insuranceAmt = insuranceAmt;
  }

  /**
   * Writes islogin, the same field that getIsloggedIn reads.
   */
  public void setIsloggedIn(String islogin) {
    this.islogin = islogin;
  }

  public void setJourneyDate(String journeyDate) {
    this.journeyDate = journeyDate;
  }

  /**
   * No this. is needed because the field Landmark and the parameter landmark differ in case.
   * Renaming the field to landmark would turn this into a self-assignment and would also rename
   * the column.
   */
  public void setLandmark(String landmark) {
    Landmark = landmark;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOperatorName(String operatorName) {
    this.operatorName = operatorName;
  }

  public void setPhone_number(String phone_number) {
    this.phone_number = phone_number;
  }

  public void setReportingTime(String reportingTime) {
    this.reportingTime = reportingTime;
  }

  public void setSelectedSeats(String selectedSeats) {
    this.selectedSeats = selectedSeats;
  }

  public void setServiceTaxAmount(String serviceTaxAmount) {
    this.serviceTaxAmount = serviceTaxAmount;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setSourceid(String sourceid) {
    this.sourceid = sourceid;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setTicketNo(String ticketNo) {
    this.ticketNo = ticketNo;
  }

  public void setTotalAmount(String totalAmount) {
    this.totalAmount = totalAmount;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Parameters follow the field declaration order, all twenty-four of them strings. Because every
   * type is String, two swapped arguments still compile, so a call with the order wrong stores
   * values under the wrong fields with no error.
   */
  public ABTrip(String name, String type, String history_id, String phone_number, String ticketNo,
                 String source, String destination, String operatorName, String busType, String startTime,
                 String totalAmount, String selectedSeats, String journeyDate, String boardingPlace,
                 String boardingTime, String landmark, String sourceid, String destinationid, String islogin,
                 String reportingTime, String serviceTaxAmount, String discountAmt, String insuranceAmt, String abhicash) {
    this.name = name;
    this.type = type;
    this.history_id = history_id;
    this.phone_number = phone_number;
    this.ticketNo = ticketNo;
    this.source = source;
    this.destination = destination;
    this.operatorName = operatorName;
    this.busType = busType;
    this.startTime = startTime;
    this.totalAmount = totalAmount;
    this.selectedSeats = selectedSeats;
    this.journeyDate = journeyDate;
    this.boardingPlace = boardingPlace;
    this.boardingTime = boardingTime;
    // The same case rule as setLandmark applies: Landmark is the field and landmark is the
    // parameter.
    Landmark = landmark;
    this.sourceid = sourceid;
    this.destinationid = destinationid;
    this.islogin = islogin;
    this.reportingTime = reportingTime;
    this.serviceTaxAmount = serviceTaxAmount;
    this.discountAmt = discountAmt;
    this.insuranceAmt = insuranceAmt;
    this.abhicash = abhicash;
  }
}
