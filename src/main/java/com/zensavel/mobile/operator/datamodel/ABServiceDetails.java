/*
 * Describes one bus service for a journey: timings, fare, seat count, bus type and operator names
 * as strings, plus boarding and dropping point lists and cancellation details. The private values
 * go in and out only through getters and setters. The public context field is the exception, set
 * either by the constructor or by direct assignment. Java serialization writes every field except
 * context, so a deserialized copy keeps all the trip data but has no Context.
 */
package com.zensavel.mobile.operator.datamodel;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

public class ABServiceDetails implements Serializable {

	/**
	 * Twenty-three strings, all null until set. Fare, availableSeats and the other numeric-looking
	 * values are text, so numeric use needs parsing.
	 */
	private String serviceKey, serviceNumber, busType, busTypeMapID, busTypeName,
			travelTime, startTime, arriveTime, travelsGroup,
			travelerAgentName, travelerAgentNameMapID, availableSeats,
			busStartDate, isRTC, fare, isCATAvail, catcardDiscount,
			serviceName, api, insuranceAmount, startTimeDateFormat,
      travelPartnerKey, journeyDate;

	/**
	 * Both lists use the element type ABBoardingOrDroppingInfo. Serializing this object also
	 * writes these lists and cancellationInfo, and it fails with NotSerializableException if any
	 * object reached this way is not Serializable.
	 */
	private List<ABBoardingOrDroppingInfo> boardingInfoList, droppingInfoList;

	private ABCancellation cancellationInfo;

  /**
   * Context does not implement Serializable, so this field is transient: serializing leaves it
   * out, and a copy read back has a null context.
   */
  public transient Context context;

  /**
   * This constructor and direct assignment are the only ways to give the object a Context; a
   * deserialized copy needs context assigned again before anything reads it.
   */
  public ABServiceDetails(Context context) {
    this.context = context;
  }

  /**
   * Leaves context null.
   */
  public ABServiceDetails() {
  }

  public String getApi() {
		return api;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public String getAvailableSeats() {
		return availableSeats;
	}

	/**
	 * Returns the stored list reference, so a caller's edits change this object; the result is
	 * null until setBoardingInfoList runs.
	 */
	public List<ABBoardingOrDroppingInfo> getBoardingInfoList() {
		return boardingInfoList;
	}

	public String getBusStartDate() {
		return busStartDate;
	}

	public String getBusType() {
		return busType;
	}

	public String getBusTypeMapID() {
		return busTypeMapID;
	}

	public String getBusTypeName() {
		return busTypeName;
	}

	/**
	 * Null until setCancellationInfo runs, so reading it from a default-built object gives null.
	 */
	public ABCancellation getCancellationInfo() {
		return cancellationInfo;
	}

	public String getCatcardDiscount() {
		return catcardDiscount;
	}

	public List<ABBoardingOrDroppingInfo> getDroppingInfoList() {
		return droppingInfoList;
	}

	public String getFare() {
		return fare;
	}

	public String getInsuranceAmount() {
		return insuranceAmount;
	}

	public String getIsCATAvail() {
		return isCATAvail;
	}

	public String getIsRTC() {
		return isRTC;
	}

	/**
	 * Returns the stored text; no date parsing happens here, so the format is whatever the setter
	 * received.
	 */
	public String getJourneyDate() {
		return journeyDate;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceNumber() {
		return serviceNumber;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStartTimeDateFormat() {
		return startTimeDateFormat;
	}

	public String getTravelPartnerKey() {
		return travelPartnerKey;
	}

	public void setTravelPartnerKey(String travelPartnerKey) {
		this.travelPartnerKey = travelPartnerKey;
	}

	public String getTravelTime() {
		return travelTime;
	}

	public String getTravelerAgentName() {
		return travelerAgentName;
	}

	public String getTravelerAgentNameMapID() {
		return travelerAgentNameMapID;
	}

	public String getTravelsGroup() {
		return travelsGroup;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public void setAvailableSeats(String availableSeats) {
		this.availableSeats = availableSeats;
	}

	/**
	 * Keeps the caller's list, so later changes made to that list through other references appear
	 * here.
	 */
	public void setBoardingInfoList(
			List<ABBoardingOrDroppingInfo> boardingInfoList) {
		this.boardingInfoList = boardingInfoList;
	}

	public void setBusStartDate(String busStartDate) {
		this.busStartDate = busStartDate;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public void setBusTypeMapID(String busTypeMapID) {
		this.busTypeMapID = busTypeMapID;
	}

	public void setBusTypeName(String busTypeName) {
		this.busTypeName = busTypeName;
	}

	public void setCancellationInfo(ABCancellation cancellationInfo) {
		this.cancellationInfo = cancellationInfo;
	}

	public void setCatcardDiscount(String catcardDiscount) {
		this.catcardDiscount = catcardDiscount;
	}

	/**
	 * Shares the list the same way setBoardingInfoList does: the dropping list is kept by
	 * reference.
	 */
	public void setDroppingInfoList(
			List<ABBoardingOrDroppingInfo> droppingInfoList) {
		this.droppingInfoList = droppingInfoList;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}

	public void setInsuranceAmount(String insuranceAmount) {
		this.insuranceAmount = insuranceAmount;
	}

	public void setIsCATAvail(String isCATAvail) {
		this.isCATAvail = isCATAvail;
	}

	public void setIsRTC(String isRTC) {
		this.isRTC = isRTC;
	}

	public void setJourneyDate(String journeyDate) {
		this.journeyDate = journeyDate;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceNumber(String serviceNumber) {
		this.serviceNumber = serviceNumber;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStartTimeDateFormat(String startTimeDateFormat) {
		this.startTimeDateFormat = startTimeDateFormat;
	}

	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
	}

	public void setTravelerAgentName(String travelerAgentName) {
		this.travelerAgentName = travelerAgentName;
	}

	public void setTravelerAgentNameMapID(String travelerAgentNameMapID) {
		this.travelerAgentNameMapID = travelerAgentNameMapID;
	}

	public void setTravelsGroup(String travelsGroup) {
		this.travelsGroup = travelsGroup;
	}
}
