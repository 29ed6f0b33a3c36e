package com.zensavel.mobile.operator.datamodel;

import java.util.ArrayList;

/**
 * status is free text and paymentTypesList may be null. Neither getter substitutes a default.
 */
public class ABPaymentTypesResponse {
	
	private ArrayList<ABPayment> paymentTypesList;
	private String status;
	/**
	 * @return the paymentTypesList
	 */
	public ArrayList<ABPayment> getPaymentTypesList() {
		return paymentTypesList;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param paymentTypesList the paymentTypesList to set
	 */
	public void setPaymentTypesList(ArrayList<ABPayment> paymentTypesList) {
		this.paymentTypesList = paymentTypesList;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
