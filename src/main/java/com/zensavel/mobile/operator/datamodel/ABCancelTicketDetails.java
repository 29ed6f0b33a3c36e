/*
 * Gathers the details of one ticket being cancelled into a Serializable bean of Strings: charges,
 * amounts, times, route, seat and passenger data. Values arrive either through the 24-argument
 * constructor or one setter at a time after the empty constructor, and leave only through the
 * getters. Nothing is parsed, validated or derived here. Amounts such as Collect_amt or
 * cancellationcharges are text, so callers work out any totals or refunds themselves.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class ABCancelTicketDetails implements Serializable
{
	/**
	 * The charge and amount fields are Strings, so a caller summing them must parse each one and
	 * cope with null or non-numeric text: "120.50" parses to 120.5, while Double.parseDouble(null)
	 * throws.
	 */
	private String abhibuscharges;

	private String cancellationcharges;

	private String Ticket_key;

	private String boarding_time;

	private String Bus_Start_Time;

	private String Adult_Seats;

	private String Collect_amt;

	private String Discount_Amt;

	private String Original_Amount;

	private String Service_Tax_Amount;

	/**
	 * Journey_Date, like boarding_time and Bus_Start_Time, is stored as given with no format
	 * enforced, so comparing dates means parsing them with whatever pattern the source used.
	 */
	private String Journey_Date;

	private String operatorname;

	private String ticketnumber;

	private String Name;

	private String GenderType;

	private String source_name;

	private String dest_name;

	private String layouttype;

	private String Boarding_Place_Name;

	private String landmark;

	private String api_Key;

	private String insuranceAmt;

	private String abhicash;

	private String reportingTime;

	/**
	 * The empty constructor leaves all 24 fields null, and each getter returns null until the
	 * matching setter runs.
	 */
	public ABCancelTicketDetails()
	{
	}

	public String getAbhibuscharges()
	{
		return abhibuscharges;
	}

	public String getAbhicash()
	{
		return abhicash;
	}

	public String getAdult_Seats()
	{
		return Adult_Seats;
	}

	public String getBoarding_Place_Name()
	{
		return Boarding_Place_Name;
	}

	public String getBoarding_time()
	{
		return boarding_time;
	}

	public String getBus_Start_Time()
	{
		return Bus_Start_Time;
	}

	public String getCancellationcharges()
	{
		return cancellationcharges;
	}

	public String getCollect_amt()
	{
		return Collect_amt;
	}

	public String getDest_name()
	{
		return dest_name;
	}

	public String getDiscount_Amt()
	{
		return Discount_Amt;
	}

	public String getGenderType()
	{
		return GenderType;
	}

	public String getInsuranceAmt()
	{
		return insuranceAmt;
	}

	public String getJourney_Date()
	{
		return Journey_Date;
	}

	public String getLandmark()
	{
		return landmark;
	}

	public String getLayouttype()
	{
		return layouttype;
	}

	public String getName()
	{
		return Name;
	}

	public String getOperatorname()
	{
		return operatorname;
	}

	public String getOriginal_Amount()
	{
		return Original_Amount;
	}

	public String getReportingTime()
	{
		return reportingTime;
	}

	public String getService_Tax_Amount()
	{
		return Service_Tax_Amount;
	}

	public String getSource_name()
	{
		return source_name;
	}

	public String getTicket_key()
	{
		return Ticket_key;
	}

	public String getTicketnumber()
	{
		return ticketnumber;
	}

	/**
	 * Each setter replaces the value outright with no trimming or null check, so passing null
	 * clears that field.
	 */
	public void setAbhibuscharges(String _abhibuscharges)
	{
		abhibuscharges = _abhibuscharges;
	}

	public void setAbhicash(String _abhicash)
	{
		abhicash = _abhicash;
	}

	public void setAdult_Seats(String _adult_Seats)
	{
		Adult_Seats = _adult_Seats;
	}

	public void setBoarding_Place_Name(String _boarding_Place_Name)
	{
		Boarding_Place_Name = _boarding_Place_Name;
	}

	public void setBoarding_time(String _boarding_time)
	{
		boarding_time = _boarding_time;
	}

	public void setBus_Start_Time(String _bus_Start_Time)
	{
		Bus_Start_Time = _bus_Start_Time;
	}

	public void setCancellationcharges(String _cancellationcharges)
	{
		cancellationcharges = _cancellationcharges;
	}

	public void setCollect_amt(String _collect_amt)
	{
		Collect_amt = _collect_amt;
	}

	public void setDest_name(String _dest_name)
	{
		dest_name = _dest_name;
	}

	public void setDiscount_Amt(String _discount_Amt)
	{
		Discount_Amt = _discount_Amt;
	}

	public void setGenderType(String _genderType)
	{
		GenderType = _genderType;
	}

	public void setInsuranceAmt(String _insuranceAmt)
	{
		insuranceAmt = _insuranceAmt;
	}

	public void setJourney_Date(String _journey_Date)
	{
		Journey_Date = _journey_Date;
	}

	public void setLandmark(String _landmark)
	{
		landmark = _landmark;
	}

	public void setLayouttype(String _layouttype)
	{
		layouttype = _layouttype;
	}

	public void setName(String _name)
	{
		Name = _name;
	}

	public void setOperatorname(String _operatorname)
	{
		operatorname = _operatorname;
	}

	public void setOriginal_Amount(String _original_Amount)
	{
		Original_Amount = _original_Amount;
	}

	public void setReportingTime(String _reportingTime)
	{
		reportingTime = _reportingTime;
	}

	public void setService_Tax_Amount(String _service_Tax_Amount)
	{
		Service_Tax_Amount = _service_Tax_Amount;
	}

	public void setSource_name(String _source_name)
	{
		source_name = _source_name;
	}

	public void setTicket_key(String _ticket_key)
	{
		Ticket_key = _ticket_key;
	}

	public void setTicketnumber(String _ticketnumber)
	{
		ticketnumber = _ticketnumber;
	}

	/**
	 * Parameters follow the field declaration order one for one. Because all 24 are Strings, a
	 * misplaced argument compiles and silently fills the wrong field. Where a parameter differs
	 * from its field only by case, as ticket_key and Ticket_key do, the plain assignment already
	 * targets the field, because Java names are case-sensitive. The same-named ones need this., or
	 * they would assign the parameter to itself.
	 */
	public ABCancelTicketDetails(String abhibuscharges, String cancellationcharges, String ticket_key, String boarding_time, String bus_Start_Time, String adult_Seats, String collect_amt,
			String discount_Amt, String original_Amount, String service_Tax_Amount, String journey_Date, String operatorname, String ticketnumber, String name, String genderType,
			String source_name, String dest_name, String layouttype, String boarding_Place_Name, String landmark, String api_Key, String insuranceAmt, String abhicash, String reportingTime)
	{
		super();
		this.abhibuscharges = abhibuscharges;
		this.cancellationcharges = cancellationcharges;
		Ticket_key = ticket_key;
		this.boarding_time = boarding_time;
		Bus_Start_Time = bus_Start_Time;
		Adult_Seats = adult_Seats;
		Collect_amt = collect_amt;
		Discount_Amt = discount_Amt;
		Original_Amount = original_Amount;
		Service_Tax_Amount = service_Tax_Amount;
		Journey_Date = journey_Date;
		this.operatorname = operatorname;
		this.ticketnumber = ticketnumber;
		Name = name;
		GenderType = genderType;
		this.source_name = source_name;
		this.dest_name = dest_name;
		this.layouttype = layouttype;
		Boarding_Place_Name = boarding_Place_Name;
		this.landmark = landmark;
		this.api_Key = api_Key;
		this.insuranceAmt = insuranceAmt;
		this.abhicash = abhicash;
		this.reportingTime = reportingTime;
	}
}
