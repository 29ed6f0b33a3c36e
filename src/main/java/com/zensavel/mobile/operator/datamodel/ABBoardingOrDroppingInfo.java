/*
 * Carries one place entry as four Strings, a map ID, name, ID and time, set and read through plain
 * accessors; implementing Serializable lets the whole object be passed or stored as one unit.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class ABBoardingOrDroppingInfo implements Serializable
{

	private String mapID;

	private String placeName;

	private String placeId;

	/**
	 * placeTime is text, not a parsed time, so ordering places by time needs parsing by the
	 * caller.
	 */
	private String placeTime;

	public String getMapID()
	{
		return mapID;
	}

	public String getPlaceId()
	{
		return placeId;
	}

	public String getPlaceName()
	{
		return placeName;
	}

	public String getPlaceTime()
	{
		return placeTime;
	}

	public void setMapID(String _mapID)
	{
		mapID = _mapID;
	}

	public void setPlaceId(String _placeId)
	{
		placeId = _placeId;
	}

	public void setPlaceName(String _placeName)
	{
		placeName = _placeName;
	}

	public void setPlaceTime(String _placeTime)
	{
		placeTime = _placeTime;
	}
}
