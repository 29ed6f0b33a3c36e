/*
 * Holds the outcome of a login or account call: identity and key values, status and message,
 * wallet and discount figures, promotion texts, a session id, and mobile or email change details.
 * It is a plain bean of 23 Strings with no logic, so every value is read back exactly as stored.
 * The ten-argument constructor covers only the leading account fields; the rest are filled by
 * setters or stay null.
 */
package com.zensavel.mobile.operator.datamodel;

public class ABLoginResponse
{
	/**
	 * The fields from username through wallet_balance are the ones the ten-argument constructor
	 * sets; discount and everything declared after it are reached only through setters.
	 */
	private String username;

	private String key;

	private String verified;

	private String required;

	private String status;

	private String message;

	private String reference;

	private String name;

	private String mobile;

	/**
	 * wallet_balance, discount, eligible_balance and operator_discount are amounts stored as text,
	 * so balance checks or sums must parse them and handle null.
	 */
	private String wallet_balance;

	private String discount;

	private String eligible_balance;

	private String operator_discount;

	/**
	 * promo_enabled, showTotalAmount and wallet_check are flag-like Strings rather than booleans,
	 * so code reading them must agree on which text means enabled.
	 */
	private String promo_enabled;

	private String showTotalAmount;

	private String session_id;

	private String promo_message;

	private String promo_title;

	private String wallet_check;

	/**
	 * oldMobileNo, newMobileNo, newEmail and isOldMobileNoOTP are stored as given; nothing here
	 * checks them against each other or against mobile.
	 */
	private String oldMobileNo;

	private String newMobileNo;

	private String newEmail;

	private String isOldMobileNoOTP;

	/**
	 * The empty constructor leaves all 23 fields null.
	 */
	public ABLoginResponse()
	{
	}

	public String getDiscount()
	{
		return discount;
	}

	public String getEligible_balance()
	{
		return eligible_balance;
	}

	public String getIsOldMobileNoOTP()
	{
		return isOldMobileNoOTP;
	}

	public String getKey()
	{
		return key;
	}

	public String getMessage()
	{
		return message;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getName()
	{
		return name;
	}

	public String getNewEmail()
	{
		return newEmail;
	}

	public String getNewMobileNo()
	{
		return newMobileNo;
	}

	public String getOldMobileNo()
	{
		return oldMobileNo;
	}

	public String getOperator_discount()
	{
		return operator_discount;
	}

	public String getPromo_enabled()
	{
		return promo_enabled;
	}

	public String getPromo_message()
	{
		return promo_message;
	}

	public String getPromo_title()
	{
		return promo_title;
	}

	public String getReference()
	{
		return reference;
	}

	public String getRequired()
	{
		return required;
	}

	public String getSession_id()
	{
		return session_id;
	}

	public String getShowTotalAmount()
	{
		return showTotalAmount;
	}

	public String getStatus()
	{
		return status;
	}

	public String getUsername()
	{
		return username;
	}

	public String getVerified()
	{
		return verified;
	}

	public String getWallet_balance()
	{
		return wallet_balance;
	}

	public String getWallet_check()
	{
		return wallet_check;
	}

	public void setDiscount(String _discount)
	{
		discount = _discount;
	}

	public void setEligible_balance(String _eligible_balance)
	{
		eligible_balance = _eligible_balance;
	}

	public void setIsOldMobileNoOTP(String _isOldMobileNoOTP)
	{
		isOldMobileNoOTP = _isOldMobileNoOTP;
	}

	public void setKey(String _key)
	{
		key = _key;
	}

	public void setMessage(String _message)
	{
		message = _message;
	}

	public void setMobile(String _mobile)
	{
		mobile = _mobile;
	}

	public void setName(String _name)
	{
		name = _name;
	}

	public void setNewEmail(String _newEmail)
	{
		newEmail = _newEmail;
	}

	public void setNewMobileNo(String _newMobileNo)
	{
		newMobileNo = _newMobileNo;
	}

	public void setOldMobileNo(String _oldMobileNo)
	{
		oldMobileNo = _oldMobileNo;
	}

	public void setOperator_discount(String _operator_discount)
	{
		operator_discount = _operator_discount;
	}

	public void setPromo_enabled(String _promo_enabled)
	{
		promo_enabled = _promo_enabled;
	}

	public void setPromo_message(String _promo_message)
	{
		promo_message = _promo_message;
	}

	public void setPromo_title(String _promo_title)
	{
		promo_title = _promo_title;
	}

	public void setReference(String _reference)
	{
		reference = _reference;
	}

	public void setRequired(String _required)
	{
		required = _required;
	}

	public void setSession_id(String _session_id)
	{
		session_id = _session_id;
	}

	public void setShowTotalAmount(String _showTotalAmount)
	{
		showTotalAmount = _showTotalAmount;
	}

	public void setStatus(String _status)
	{
		status = _status;
	}

	public void setUsername(String _username)
	{
		username = _username;
	}

	public void setVerified(String _verified)
	{
		verified = _verified;
	}

	public void setWallet_balance(String _wallet_balance)
	{
		wallet_balance = _wallet_balance;
	}

	public void setWallet_check(String _wallet_check)
	{
		wallet_check = _wallet_check;
	}

	/**
	 * Parameter order matches the first ten field declarations. Because all ten are Strings, two
	 * swapped arguments, say key and status, compile and silently store each value in the other's
	 * field.
	 */
	public ABLoginResponse(String username, String key, String verified, String required, String status, String message, String reference, String name, String mobile, String wallet_balance)
	{
		super();
		this.username = username;
		this.key = key;
		this.verified = verified;
		this.required = required;
		this.status = status;
		this.message = message;
		this.reference = reference;
		this.name = name;
		this.mobile = mobile;
		this.wallet_balance = wallet_balance;
	}
}
