/*
 * Holds one passenger row as four Strings. With no setters, only the four-argument constructor
 * assigns them, and all four stay null when the empty constructor is used.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class ABCancelPassengerDetails implements Serializable
{
	private String Passenger_Name;

	private String Seat_Num;

	private String GENDER_TYPE;

	private String Age;

	public ABCancelPassengerDetails()
	{

	}

	public String getAge()
	{
		return Age;
	}

	public String getGENDER_TYPE()
	{
		return GENDER_TYPE;
	}

	public String getPassenger_Name()
	{
		return Passenger_Name;
	}

	public String getSeat_Num()
	{
		return Seat_Num;
	}

	/**
	 * Arguments go in name, seat, gender, age order; all are Strings, so a swapped pair still
	 * compiles and lands in the wrong field.
	 */
	public ABCancelPassengerDetails(String passenger_Name, String seat_Num, String genderType, String age)
	{
		super();
		Passenger_Name = passenger_Name;
		Seat_Num = seat_Num;
		GENDER_TYPE = genderType;
		Age = age;
	}
}
