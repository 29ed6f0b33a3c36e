/*
 * Pairs one cancellation condition with its refund percentage, both kept as text; ABCancellation
 * holds a list of these.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class ABConditions implements Serializable
{

	private String condition;

	/**
	 * refundPercentage is neither range-checked nor parsed, so callers convert it themselves, for
	 * example "50" to 50.
	 */
	private String refundPercentage;

	public ABConditions()
	{
	}

	public String getCondition()
	{
		return condition;
	}

	public String getRefundPercentage()
	{
		return refundPercentage;
	}

	public void setCondition(String _condition)
	{
		condition = _condition;
	}

	public void setRefundPercentage(String _refundPercentage)
	{
		refundPercentage = _refundPercentage;
	}

	public ABConditions(String condition, String refundPercentage)
	{
		super();
		this.condition = condition;
		this.refundPercentage = refundPercentage;
	}
}
