/*
 * Carries a card or payment-mode submission as plain strings: device and app identifiers, contact
 * email, card details, order id and payment mode. Callers fill it field by field through setters
 * and read it back through the matching getters. It declares no constructor, no validation and no
 * persistence.
 */
package com.zensavel.mobile.operator.datamodel;

public class ABPaymentGatewayRequest {
	
		private String parseDeviceToken;
		private String prd,imei,version,key;
		/**
		 * Card values such as expdate, cvv and number are kept as String, so leading zeros survive
		 * and no numeric range is checked. A null or empty value is stored exactly as given.
		 */
		private String EmailID, tpID,expdate,cvv,name_on_card,cardtype,number,order_id,payment_mode;
		private String refapi;
		public String getCardtype() {
			return cardtype;
		}
		public String getCvv() {
			return cvv;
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
		public String getKey() {
			return key;
		}
		public String getName_on_card() {
			return name_on_card;
		}
		public String getNumber() {
			return number;
		}
		public String getOrder_id() {
			return order_id;
		}
		public String getParseDeviceToken() {
			return parseDeviceToken;
		}
		public String getPayment_mode() {
			return payment_mode;
		}
		public String getPrd() {
			return prd;
		}
		public String getRefapi() {
			return refapi;
		}
		public String getTpID() {
			return tpID;
		}
		public String getVersion() {
			return version;
		}
		/**
		 * Each setter assigns without checks, so any field may be replaced, or cleared to null, at
		 * any time before the object is read.
		 */
		public void setCardtype(String cardtype) {
			this.cardtype = cardtype;
		}
		public void setCvv(String cvv) {
			this.cvv = cvv;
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
		public void setKey(String key) {
			this.key = key;
		}
		public void setName_on_card(String name_on_card) {
			this.name_on_card = name_on_card;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}
		public void setParseDeviceToken(String parseDeviceToken) {
			this.parseDeviceToken = parseDeviceToken;
		}
		public void setPayment_mode(String payment_mode) {
			this.payment_mode = payment_mode;
		}
		public void setPrd(String prd) {
			this.prd = prd;
		}
		public void setRefapi(String refapi) {
			this.refapi = refapi;
		}
		public void setTpID(String tpID) {
			this.tpID = tpID;
		}
		public void setVersion(String version) {
			this.version = version;
		}
		

}
