/*
 * Holds one service-list result: status and message strings, the list of ABServiceDetails found,
 * and five FilterModel lists for boarding points, travel names, dropping points, bus types and
 * blocking. Each list is stored and returned by reference through its accessor pair.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.List;

public class ABServiceListResponse implements Serializable {
	private List<ABServiceDetails> serviceDetailsList;

	/**
	 * All five lists share the FilterModel type and start null, so a getter returns null for any
	 * list whose setter has not run. Serializing this object writes each list and its elements.
	 */
	private List<FilterModel> bordingPointList,  travelNamesList, droppingPointList, busTypeList, blockingList;

	private String status, message;

	public List<FilterModel> getBlockingList() {
		return blockingList;
	}
	public List<FilterModel> getBordingPointList() {
		return bordingPointList;
	}
	public List<FilterModel> getBusTypeList() {
	  return busTypeList;
	}
	public List<FilterModel> getDroppingPointList() {
		return droppingPointList;
	}

	public String getMessage() {
		return message;
	}
	/**
	 * Returns the stored list itself, so a caller's edits change this response.
	 */
	public List<ABServiceDetails> getServiceDetailsList() {
		return serviceDetailsList;
	}
	public String getStatus() {
		return status;
	}
	public List<FilterModel> getTravelNamesList() {
		return travelNamesList;
	}
	public void setBlockingList(List<FilterModel> blockingList) {
		this.blockingList = blockingList;
	}
	public void setBordingPointList( List<FilterModel> bordingPointList) {
		this.bordingPointList = bordingPointList;
	}
	public void setBusTypeList(List<FilterModel> busTypeList) {
	  this.busTypeList = busTypeList;
	}
	public void setDroppingPointList(
      List<FilterModel> droppingPointList) {
		this.droppingPointList = droppingPointList;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setServiceDetailsList(
			List<ABServiceDetails> serviceDetailsList) {
		this.serviceDetailsList = serviceDetailsList;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTravelNamesList(List<FilterModel> travelNamesList) {
		this.travelNamesList = travelNamesList;
	}

}
