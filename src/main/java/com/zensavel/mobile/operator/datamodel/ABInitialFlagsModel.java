/*
 * Bundles the flags and lists returned at start-up: update requirements, station, notification and
 * insurance lists, a message and booking-window values. Everything is set through the
 * nine-argument constructor or later setters and read back unchanged through the getters. The
 * three lists are held by reference, so the same ArrayList is shared between this object and
 * whoever passed it in or fetched it.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABInitialFlagsModel implements Serializable
{
	private String status;

	/**
	 * The required-update flags are Strings, not booleans, so the code that reads them decides
	 * what their values mean.
	 */
	private String requiredPaymentDetailsUpdate;

	private ArrayList<ABStation> requiredStationsUpdate;

	private String requiredForceUpdate;

	private ArrayList<ABNotification> notification;

	private ArrayList<AbInsurance> insuranceDetails;

	private String message;

	/**
	 * futureBookingDays and allowBookingBefore are text, so any date window built from them needs
	 * a null check and parsing first.
	 */
	private String futureBookingDays;

	private String allowBookingBefore;

	/**
	 * There is no empty constructor, so every creation site must supply all nine values in this
	 * order. The six String parameters can be swapped without a compile error.
	 */
	public ABInitialFlagsModel(String status, String requiredPaymentDetailsUpdate, ArrayList<ABStation> requiredStationsUpdate, String requiredForceUpdate,
			ArrayList<ABNotification> notification, ArrayList<AbInsurance> insuranceDetails, String message, String futureBookingDays, String allowBookingBefore)
	{
		super();
		this.status = status;
		this.requiredPaymentDetailsUpdate = requiredPaymentDetailsUpdate;
		this.requiredStationsUpdate = requiredStationsUpdate;
		this.requiredForceUpdate = requiredForceUpdate;
		this.notification = notification;
		this.insuranceDetails = insuranceDetails;
		this.message = message;
		this.futureBookingDays = futureBookingDays;
		this.allowBookingBefore = allowBookingBefore;
	}

	public String getAllowBookingBefore()
	{
		return allowBookingBefore;
	}

	public String getFutureBookingDays()
	{
		return futureBookingDays;
	}

	public ArrayList<AbInsurance> getInsuranceDetails()
	{
		return insuranceDetails;
	}

	public String getMessage()
	{
		return message;
	}

	public ArrayList<ABNotification> getNotification()
	{
		return notification;
	}

	public String getRequiredForceUpdate()
	{
		return requiredForceUpdate;
	}

	public String getRequiredPaymentDetailsUpdate()
	{
		return requiredPaymentDetailsUpdate;
	}

	public ArrayList<ABStation> getRequiredStationsUpdate()
	{
		return requiredStationsUpdate;
	}

	public String getStatus()
	{
		return status;
	}

	public void setAllowBookingBefore(String _allowBookingBefore)
	{
		allowBookingBefore = _allowBookingBefore;
	}

	public void setFutureBookingDays(String _futureBookingDays)
	{
		futureBookingDays = _futureBookingDays;
	}

	public void setInsuranceDetails(ArrayList<AbInsurance> _insuranceDetails)
	{
		insuranceDetails = _insuranceDetails;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setNotification(ArrayList<ABNotification> _notification)
	{
		notification = _notification;
	}

	public void setRequiredForceUpdate(String requiredForceUpdate)
	{
		this.requiredForceUpdate = requiredForceUpdate;
	}

	public void setRequiredPaymentDetailsUpdate(String requiredPaymentDetailsUpdate)
	{
		this.requiredPaymentDetailsUpdate = requiredPaymentDetailsUpdate;
	}

	public void setRequiredStationsUpdate(ArrayList<ABStation> requiredStationsUpdate)
	{
		this.requiredStationsUpdate = requiredStationsUpdate;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
