/*
 * Holds the result of a discount request as unchecked Strings: a status, a message, a discount
 * amount, GST after discount and the discounted fare.
 */
package com.zensavel.mobile.operator.datamodel;

/**
 * No constructor is declared, so Java supplies an empty one and every field starts null until its
 * setter runs.
 */
public class ABDiscountResponse
{
	private String status;

	private String message;

	private String discount;

	private String afterdis_GST;

	private String disc_fare;

	public String getAfterdis_GST()
	{
		return afterdis_GST;
	}

	public String getDisc_fare()
	{
		return disc_fare;
	}

	public String getDiscount()
	{
		return discount;
	}

	public String getMessage()
	{
		return message;
	}

	public String getStatus()
	{
		return status;
	}

	public void setAfterdis_GST(String _afterdis_GST)
	{
		afterdis_GST = _afterdis_GST;
	}

	public void setDisc_fare(String _disc_fare)
	{
		disc_fare = _disc_fare;
	}

	public void setDiscount(String _discount)
	{
		discount = _discount;
	}

	public void setMessage(String _message)
	{
		message = _message;
	}

	public void setStatus(String _status)
	{
		status = _status;
	}
}
