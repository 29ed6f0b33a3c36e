/*
 * Describes whether and how a booking can be cancelled: two flag Strings, a return amount, and a
 * list of ABConditions in which each row pairs a condition with its refund percentage.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.List;

public class ABCancellation implements Serializable
{

	/**
	 * The cancellable flags are Strings rather than booleans, so callers decide which text counts
	 * as true.
	 */
	private String isCancellable;

	/**
	 * The list is stored and returned as the same object, not a copy, so edits made through
	 * getConditions change this instance; it is null after the empty constructor.
	 */
	private List<ABConditions> conditions;

	private String isPartialCancellable;

	private String return_amount;

	public ABCancellation()
	{
	}

	public List<ABConditions> getConditions()
	{
		return conditions;
	}

	public String getIsCancellable()
	{
		return isCancellable;
	}

	public String getIsPartialCancellable()
	{
		return isPartialCancellable;
	}

	public String getReturn_amount()
	{
		return return_amount;
	}

	public void setConditions(List<ABConditions> _conditions)
	{
		conditions = _conditions;
	}

	public void setIsCancellable(String _isCancellable)
	{
		isCancellable = _isCancellable;
	}

	public void setIsPartialCancellable(String _isPartialCancellable)
	{
		isPartialCancellable = _isPartialCancellable;
	}

	public void setReturn_amount(String _return_amount)
	{
		return_amount = _return_amount;
	}

	public ABCancellation(String isCancellable, List<ABConditions> conditions, String isPartialCancellable, String return_amount, String total_amount)
	{
		super();
		this.isCancellable = isCancellable;
		this.conditions = conditions;
		this.isPartialCancellable = isPartialCancellable;
		this.return_amount = return_amount;
	}
}
