/*
 * Gathers what a booking payment needs in one object: contact details, card or wallet details, the
 * chosen service, boarding point, seats with their fares, route ids, travel date, a passenger list
 * and device or app identifiers. It extends BaseModel and implements Serializable, so it can be
 * passed on through Java serialization. Every value except the passenger list is a String. It can
 * be filled through the all-fields constructor, or through the empty constructor followed by
 * setters, and the getters read fields back unchanged.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

public class ABPaymentRequest extends BaseModel implements Serializable {

	private String key;
	private String EmailID;
	private String mobileNo;
	/**
	 * noOfPassengers is text and is not derived from passengers, so it can disagree with
	 * passengers.size() unless the caller keeps both in step.
	 */
	private String noOfPassengers;
	/**
	 * The field is couponCode but its accessors are getCouponcode and setCouponcode. Tools that
	 * work from field names and tools that work from accessor names therefore see this property
	 * under different spellings.
	 */
	private String couponCode;
	private String cardtype;
	private String cardNumber;
	private String expdate;
	private String cvv;
	private String nameOnCard;
	private String paymentMode;
	private String boardingPointId;
	/**
	 * selectedSeats, selectedSeatType, seatTemplateIds and selectedSeatFares are separate strings,
	 * and nothing here checks that they describe the same seats. A caller changing the seat choice
	 * must update each of them.
	 */
	private String selectedSeats;
	private String selectedSeatType;
	private String seatTemplateIds;
	private String selectedSeatFares;
	private String catcardno;
	private String walletcheck;
	private String serviceId;
	private String seatLayoutUniqueId;
	private String service_taxes;
	private String Source_ID;
	private String Destination_ID;
	private String Insurancecheck;
	private String jdate;
	/**
	 * For the whole object to serialize, PassengerRequestModel must also be Serializable;
	 * otherwise writing a request whose list holds elements throws NotSerializableException.
	 */
	private ArrayList<PassengerRequestModel> passengers;
	private String imei;
	private String parseDeviceToken;
	private String version;
	private String prd;
	/**
	 * discount_amt is not a constructor parameter, so it stays null until setDiscount_amt is
	 * called.
	 */
	private String discount_amt;
	

	public String getBoardingPointId() {
		return boardingPointId;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardtype() {
		return cardtype;
	}

	public String getCatcardno() {
		return catcardno;
	}

	public String getCouponcode() {
		return couponCode;
	}

	public String getCvv() {
		return cvv;
	}

	public String getDestination_ID() {
		return Destination_ID;
	}
	
	public String getDiscount_amt() {
		return discount_amt;
	}

	public String getEmailID() {
		return EmailID;
	}

	public String getExpdate() {
		return expdate;
	}

	public String getImei() {
		return imei;
	}

	public String getInsurancecheck() {
		return Insurancecheck;
	}

	public String getJdate() {
		return jdate;
	}

	public String getKey() {
		return key;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public String getNoOfPassengers() {
		return noOfPassengers;
	}

	public String getParseDeviceToken() {
		return parseDeviceToken;
	}

	public ArrayList<PassengerRequestModel> getPassengers() {
		return passengers;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public String getPrd() {
		return prd;
	}

	public String getSeatLayoutUniqueId() {
		return seatLayoutUniqueId;
	}

	public String getSeatTemplateIds() {
		return seatTemplateIds;
	}

	public String getSelectedSeatFares() {
		return selectedSeatFares;
	}

	public String getSelectedSeatType() {
		return selectedSeatType;
	}

	public String getSelectedSeats() {
		return selectedSeats;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getService_taxes() {
		return service_taxes;
	}

	public String getSource_ID() {
		return Source_ID;
	}

	public String getVersion() {
		return version;
	}

	public String getWalletcheck() {
		return walletcheck;
	}

	public void setBoardingPointId(String boardingPointId) {
		this.boardingPointId = boardingPointId;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setCatcardno(String catcardno) {
		this.catcardno = catcardno;
	}

	public void setCouponcode(String couponcode) {
		this.couponCode = couponcode;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setDestination_ID(String destination_ID) {
		Destination_ID = destination_ID;
	}

	public void setDiscount_amt(String discount_amt) {
		this.discount_amt = discount_amt;
	}
	
	public void setEmailID(String emailID) {
		EmailID = emailID;
	}

	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setInsurancecheck(String insurancecheck) {
		Insurancecheck = insurancecheck;
	}

	public void setJdate(String jdate) {
		this.jdate = jdate;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public void setNoOfPassengers(String noOfPassengers) {
		this.noOfPassengers = noOfPassengers;
	}

	public void setParseDeviceToken(String parseDeviceToken) {
		this.parseDeviceToken = parseDeviceToken;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getPassengers.
	 */
	public void setPassengers(ArrayList<PassengerRequestModel> passengers) {
		this.passengers = passengers;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public void setPrd(String prd) {
		this.prd = prd;
	}

	public void setSeatLayoutUniqueId(String seatLayoutUniqueId) {
		this.seatLayoutUniqueId = seatLayoutUniqueId;
	}

	public void setSeatTemplateIds(String seatTemplateIds) {
		this.seatTemplateIds = seatTemplateIds;
	}

	public void setSelectedSeatFares(String selectedSeatFares) {
		this.selectedSeatFares = selectedSeatFares;
	}

	public void setSelectedSeatType(String selectedSeatType) {
		this.selectedSeatType = selectedSeatType;
	}

	public void setSelectedSeats(String selectedSeats) {
		this.selectedSeats = selectedSeats;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setService_taxes(String service_taxes) {
		this.service_taxes = service_taxes;
	}

	public void setSource_ID(String source_ID) {
		Source_ID = source_ID;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWalletcheck(String walletcheck) {
		this.walletcheck = walletcheck;
	}

	/**
	 * Allows building the request empty and filling it through setters.
	 */
	public ABPaymentRequest() {
	}

	/**
	 * Almost every parameter is a String, so passing two of them in swapped order still compiles.
	 * Each call site must follow this exact order, for example source_ID before destination_ID and
	 * insurancecheck before jdate.
	 */
	public ABPaymentRequest(String key, String emailID, String mobileNo,
			String noOfPassengers, String couponCode, String cardtype,
			String cardNumber, String expdate, String cvv,
			String nameOnCard, String paymentMode, String boardingPointId,
			String selectedSeats, String selectedSeatType,
			String seatTemplateIds, String selectedSeatFares, String catcardno,
			String walletcheck, String serviceId, String seatLayoutUniqueId,
			String service_taxes, String source_ID, String destination_ID,
			String insurancecheck, String jdate,
			ArrayList<PassengerRequestModel> passengers, String imei,
			String parseDeviceToken, String version, String prd) {
		super();
		// The assignments only copy references; no value is trimmed, parsed or checked.
		this.key = key;
		EmailID = emailID;
		this.mobileNo = mobileNo;
		this.noOfPassengers = noOfPassengers;
		this.couponCode = couponCode;
		this.cardtype = cardtype;
		this.cardNumber = cardNumber;
		this.expdate = expdate;
		this.cvv = cvv;
		this.nameOnCard = nameOnCard;
		this.paymentMode = paymentMode;
		this.boardingPointId = boardingPointId;
		this.selectedSeats = selectedSeats;
		this.selectedSeatType = selectedSeatType;
		this.seatTemplateIds = seatTemplateIds;
		this.selectedSeatFares = selectedSeatFares;
		this.catcardno = catcardno;
		this.walletcheck = walletcheck;
		this.serviceId = serviceId;
		this.seatLayoutUniqueId = seatLayoutUniqueId;
		this.service_taxes = service_taxes;
		Source_ID = source_ID;
		Destination_ID = destination_ID;
		Insurancecheck = insurancecheck;
		this.jdate = jdate;
		this.passengers = passengers;
		this.imei = imei;
		this.parseDeviceToken = parseDeviceToken;
		this.version = version;
		this.prd = prd;
	}
	
	
}
