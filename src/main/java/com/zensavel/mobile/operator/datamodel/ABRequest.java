/*
 * A flat request object with one string field for each of many parameters, alongside a method
 * field and device or app identifiers. The parameters include registration names and password,
 * amounts, a coupon code, seats to cancel, ticket numbers, delivery targets, rating and comments.
 * It extends BaseModel and is built only through the empty constructor and setters, so each caller
 * sets just the fields it needs and leaves the rest null. Getters return the fields unchanged.
 */
package com.zensavel.mobile.operator.datamodel;

public class ABRequest extends BaseModel {

	/**
	 * method is an ordinary field like the rest; nothing in this class reads it or chooses
	 * behaviour from it.
	 */
	private String method;
	private String add_to_wallet;
	private String amount;
	private String cancel_seats;
	private String comment;
	/**
	 * comment and comments are separate fields, so setting one leaves the other unchanged. The
	 * same holds for email and email_id; mobile, mobile_no and phonenum; serviceId and serviceid;
	 * ticket_no and ticket_num; and totalAmt and totalfare.
	 */
	private String comments;
	private String conf_LoginPassword;
	private String couponcode;
	private String customer_name;
	/**
	 * data is a single free-form string; any structure inside it is up to the caller.
	 */
	private String data;
	private String email;
	private String email_id;
	private String imei;
	private String key;
	private String mobile;
	private String mobile_no;
	/**
	 * noofseats is independent of seatsSelected; nothing here keeps the count in step with the
	 * seats listed.
	 */
	private String noofseats;
	private String phonenum;
	private String prd;
	private String rating;
	private String reference;
	private String reg_EmailID;
	private String reg_FName;
	private String reg_LName;
	/**
	 * reg_LoginPassword and conf_LoginPassword are stored independently; this class does not
	 * compare them.
	 */
	private String reg_LoginPassword;
	private String reg_Mobile;
	private String seatsSelected;
	private String seatsflag;
	private String send_to_email;
	private String send_to_mobile;
	private String serviceId;
	/**
	 * serviceid differs from serviceId only by letter case, and so do their accessors getServiceid
	 * and getServiceId. Calling the accessor with the wrong case reads or writes the other field.
	 */
	private String serviceid;
	private String subject;
	private String ticket_no;
	private String ticket_num;
	/**
	 * Amounts such as amount, totalAmt and totalfare are kept as text, so no number format or
	 * range is enforced here.
	 */
	private String totalAmt;
	private String totalfare;
	private String version;
	private String voucher_number;

	/**
	 * This is the only constructor and it takes no arguments, so every field starts null until its
	 * setter runs.
	 */
	public ABRequest() {
	}

	public String getAdd_to_wallet() {
		return add_to_wallet;
	}

	public String getAmount() {
		return amount;
	}

	public String getCancel_seats() {
		return cancel_seats;
	}

	public String getComment() {
		return comment;
	}

	public String getComments() {
		return comments;
	}

	public String getConf_LoginPassword() {
		return conf_LoginPassword;
	}

	public String getCouponcode() {
		return couponcode;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public String getData() {
		return data;
	}

	public String getEmail() {
		return email;
	}

	public String getEmail_id() {
		return email_id;
	}

	public String getImei() {
		return imei;
	}

	public String getKey() {
		return key;
	}

	public String getMethod() {
		return method;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public String getNoofseats() {
		return noofseats;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public String getPrd() {
		return prd;
	}

	public String getRating() {
		return rating;
	}

	public String getReference() {
		return reference;
	}

	public String getReg_EmailID() {
		return reg_EmailID;
	}

	public String getReg_FName() {
		return reg_FName;
	}

	public String getReg_LName() {
		return reg_LName;
	}

	public String getReg_LoginPassword() {
		return reg_LoginPassword;
	}

	public String getReg_Mobile() {
		return reg_Mobile;
	}

	public String getSeatsSelected() {
		return seatsSelected;
	}

	public String getSeatsflag() {
		return seatsflag;
	}

	public String getSend_to_email() {
		return send_to_email;
	}

	public String getSend_to_mobile() {
		return send_to_mobile;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceid() {
		return serviceid;
	}

	public String getSubject() {
		return subject;
	}

	public String getTicket_no() {
		return ticket_no;
	}

	public String getTicket_num() {
		return ticket_num;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public String getTotalfare() {
		return totalfare;
	}

	public String getVersion() {
		return version;
	}

	public String getVoucher_number() {
		return voucher_number;
	}

	/**
	 * Every setter assigns its argument directly and accepts null or empty text; a later call
	 * overwrites the earlier value.
	 */
	public void setAdd_to_wallet(String add_to_wallet) {
		this.add_to_wallet = add_to_wallet;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCancel_seats(String cancel_seats) {
		this.cancel_seats = cancel_seats;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setConf_LoginPassword(String conf_LoginPassword) {
		this.conf_LoginPassword = conf_LoginPassword;
	}

	public void setCouponcode(String couponcode) {
		this.couponcode = couponcode;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmail_id(String email_id) {
		this.email_id = email_id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public void setNoofseats(String noofseats) {
		this.noofseats = noofseats;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public void setPrd(String prd) {
		this.prd = prd;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setReg_EmailID(String reg_EmailID) {
		this.reg_EmailID = reg_EmailID;
	}

	public void setReg_FName(String reg_FName) {
		this.reg_FName = reg_FName;
	}

	public void setReg_LName(String reg_LName) {
		this.reg_LName = reg_LName;
	}

	public void setReg_LoginPassword(String reg_LoginPassword) {
		this.reg_LoginPassword = reg_LoginPassword;
	}

	public void setReg_Mobile(String reg_Mobile) {
		this.reg_Mobile = reg_Mobile;
	}

	public void setSeatsSelected(String seatsSelected) {
		this.seatsSelected = seatsSelected;
	}

	public void setSeatsflag(String seatsflag) {
		this.seatsflag = seatsflag;
	}

	public void setSend_to_email(String send_to_email) {
		this.send_to_email = send_to_email;
	}

	public void setSend_to_mobile(String send_to_mobile) {
		this.send_to_mobile = send_to_mobile;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTicket_no(String ticket_no) {
		this.ticket_no = ticket_no;
	}

	public void setTicket_num(String ticket_num) {
		this.ticket_num = ticket_num;
	}

	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}

	public void setTotalfare(String totalfare) {
		this.totalfare = totalfare;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVoucher_number(String voucher_number) {
		this.voucher_number = voucher_number;
	}

}
