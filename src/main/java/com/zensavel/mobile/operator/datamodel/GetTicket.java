/*
 * Holds one booked trip as text fields plus a list of per-passenger objects, stored and returned
 * unchanged with no parsing or validation. The 26-argument constructor fills most fields, but
 * history_id, GST_After_Discount, Original_Amt, serviceTaxAmt and Original_Fare_After_Discount
 * have no constructor argument and are filled only through their setters. The no-argument
 * constructor leaves everything null for setter-by-setter filling. Nothing here computes Fare from
 * Original_Fare and Discount, or relates the fare and amount fields in any way.
 */
package com.zensavel.mobile.operator.datamodel;

import java.util.ArrayList;

public class GetTicket {
    private String history_id;
    private String PNR;
    private String ServiceKey;
    private String From;
    private String To;
    private String JourneyDate;
    private String Passenger1;
    private String SelectedSeats;
    private String CustPhoneNumber;
    private String Original_Fare;
    private String Discount;
    private String Fare;
    private String Status;
    private String Operator_PNR;
    private String layouttype;
    private String Service_Name;
    private String Service_Number;
    private String Reporting_Time;
    private String Departure_Time;
    private String Boarding_At;
    private String Landmark;
    private String Operator_Name;
    private String sourceid;
    private String destinationid;
    private String GST_After_Discount;
    private String Original_Amt;            //ORIGINAL AMT
    private String serviceTaxAmt;
    private String insuranceAmt;
    private String abhicash;
    private String Original_Fare_After_Discount;
    /**
     * The list is held by reference, so the constructor, setter and getter all share the one list
     * object the caller supplied.
     */
    private ArrayList<TripPassengers> passengerdetails;

    /**
     * All arguments except the last are Strings bound by position, so swapped arguments compile
     * and end up in the wrong fields. Each assignment uses this. because most parameters differ
     * from their fields only by a lower-case first letter.
     */
    public GetTicket(String PNR, String serviceKey, String from, String to, String journeyDate, String passenger1, String selectedSeats, String custPhoneNumber, String original_Fare, String discount, String fare, String status, String operator_PNR, String layouttype, String service_Name, String service_Number, String reporting_Time, String departure_Time, String boarding_At, String landmark, String operator_Name, String sourceid, String destinationid, String insuranceAmt, String abhicash, ArrayList<TripPassengers> passengerdetails) {
        this.PNR = PNR;
        this.ServiceKey = serviceKey;
        this.From = from;
        this.To = to;
        this.JourneyDate = journeyDate;
        this.Passenger1 = passenger1;
        this.SelectedSeats = selectedSeats;
        this.CustPhoneNumber = custPhoneNumber;
        this.Original_Fare = original_Fare;
        this.Discount = discount;
        this.Fare = fare;
        this.Status = status;
        this.Operator_PNR = operator_PNR;
        this.layouttype = layouttype;
        this.Service_Name = service_Name;
        this.Service_Number = service_Number;
        this.Reporting_Time = reporting_Time;
        this.Departure_Time = departure_Time;
        this.Boarding_At = boarding_At;
        this.Landmark = landmark;
        this.Operator_Name = operator_Name;
        this.sourceid = sourceid;
        this.destinationid = destinationid;
        // insuranceAmt and abhicash are the only amount-like fields besides Original_Fare,
        // Discount and Fare that this constructor sets; serviceTaxAmt and Original_Amt stay null.
        this.insuranceAmt= insuranceAmt;
        this.abhicash = abhicash;
        this.passengerdetails = passengerdetails;
    }


    /**
     * Leaves every field null, including passengerdetails, so getPassengerdetails returns null
     * until a list is set.
     */
    public GetTicket() {

    }

    public String getHistory_id() {
        return history_id;
    }

    public String getPNR() {
        return PNR;
    }

    public String getServiceKey() {
        return ServiceKey;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getJourneyDate() {
        return JourneyDate;
    }

    public String getPassenger1() {
        return Passenger1;
    }

    public String getSelectedSeats() {
        return SelectedSeats;
    }

    public String getCustPhoneNumber() {
        return CustPhoneNumber;
    }

    public String getOriginal_Fare() {
        return Original_Fare;
    }

    public String getDiscount() {
        return Discount;
    }

    public String getFare() {
        return Fare;
    }

    public String getStatus() {
        return Status;
    }

    public String getOperator_PNR() {
        return Operator_PNR;
    }

    public String getLayouttype() {
        return layouttype;
    }

    public String getService_Name() {
        return Service_Name;
    }

    public String getService_Number() {
        return Service_Number;
    }

    public String getReporting_Time() {
        return Reporting_Time;
    }

    public String getDeparture_Time() {
        return Departure_Time;
    }

    public String getBoarding_At() {
        return Boarding_At;
    }

    public String getLandmark() {
        return Landmark;
    }

    public String getOperator_Name() {
        return Operator_Name;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getDestinationid() {
        return destinationid;
    }

    /**
     * Returns the same list object that was passed in, so edits made through it affect this
     * ticket.
     */
    public ArrayList<TripPassengers> getPassengerdetails() {
        return passengerdetails;
    }


    /**
     * Null unless setGST_After_Discount has been called, since no constructor sets it.
     */
    public String getGST_After_Discount() {
        return GST_After_Discount;
    }

    public String getOriginal_Fare_After_Discount() {
        return Original_Fare_After_Discount;
    }

    public void setGST_After_Discount(String GST_After_Discount) {
        this.GST_After_Discount = GST_After_Discount;
    }

    /**
     * The lower-case parameter does not shadow the capitalised field, so the bare assignment
     * reaches the field; giving the parameter the field's exact name would need this. added.
     */
    public void setOriginal_Fare_After_Discount(String original_Fare_After_Discount) {
        Original_Fare_After_Discount = original_Fare_After_Discount;
    }

    /**
     * history_id has no constructor argument, so this setter is the only way to fill it.
     */
    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public void setPNR(String PNR) {
        this.PNR = PNR;
    }

    public void setServiceKey(String serviceKey) {
        ServiceKey = serviceKey;
    }

    public void setFrom(String from) {
        From = from;
    }

    public void setTo(String to) {
        To = to;
    }

    public void setJourneyDate(String journeyDate) {
        JourneyDate = journeyDate;
    }

    public void setPassenger1(String passenger1) {
        Passenger1 = passenger1;
    }

    public void setSelectedSeats(String selectedSeats) {
        SelectedSeats = selectedSeats;
    }

    public void setCustPhoneNumber(String custPhoneNumber) {
        CustPhoneNumber = custPhoneNumber;
    }

    public void setOriginal_Fare(String original_Fare) {
        Original_Fare = original_Fare;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public void setFare(String fare) {
        Fare = fare;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setOperator_PNR(String operator_PNR) {
        Operator_PNR = operator_PNR;
    }

    public void setLayouttype(String layouttype) {
        this.layouttype = layouttype;
    }

    public void setService_Name(String service_Name) {
        Service_Name = service_Name;
    }

    public void setService_Number(String service_Number) {
        Service_Number = service_Number;
    }

    public void setReporting_Time(String reporting_Time) {
        Reporting_Time = reporting_Time;
    }

    public void setDeparture_Time(String departure_Time) {
        Departure_Time = departure_Time;
    }

    public void setBoarding_At(String boarding_At) {
        Boarding_At = boarding_At;
    }

    public void setLandmark(String landmark) {
        Landmark = landmark;
    }

    public void setOperator_Name(String operator_Name) {
        Operator_Name = operator_Name;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setDestinationid(String destinationid) {
        this.destinationid = destinationid;
    }

    public void setPassengerdetails(ArrayList<TripPassengers> passengerdetails) {
        this.passengerdetails = passengerdetails;
    }

    /**
     * Separate from Original_Fare and Original_Fare_After_Discount; only setOriginal_Amt fills it.
     */
    public String getOriginal_Amt() {
        return Original_Amt;
    }


    public void setOriginal_Amt(String original_Amt) {

        Original_Amt = original_Amt;

    }


    /**
     * Null on any instance until setServiceTaxAmt runs, because neither constructor assigns it.
     */
    public String getServiceTaxAmt() {

        return serviceTaxAmt;

    }



    public void setServiceTaxAmt(String serviceTaxAmt) {

        this.serviceTaxAmt = serviceTaxAmt;

    }



    /**
     * Filled by the constructor's twenty-fourth argument or by setInsuranceAmt, whichever ran
     * last.
     */
    public String getInsuranceAmt() {

        return insuranceAmt;

    }



    public void setInsuranceAmt(String insuranceAmt) {

        this.insuranceAmt = insuranceAmt;

    }



    /**
     * Filled by the constructor's twenty-fifth argument or by setAbhicash, with the later call
     * overwriting the earlier value.
     */
    public String getAbhicash() {

        return abhicash;

    }



    public void setAbhicash(String abhicash) {

        this.abhicash = abhicash;

    }

}
