/*
 * Holds one payment option, made of a display name, two gateway codes, a logo reference and a type
 * string, as a Sugar ORM record. Instances can be saved to and loaded from the local database, and
 * can also go through Java serialization. The class adds no logic, and every accessor reads or
 * writes one field directly.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ABPaymentCardType extends SugarRecord implements Serializable {

	private String PayTypeName;
	private String Citi_PG_Code;
	private String Hdfc_PG_Code;
	private String PayTypeLogo;
	private String type;

	/**
	 * Sugar ORM builds records loaded from the database through a no-argument constructor, so this
	 * one must stay even though the full constructor below exists.
	 */
	public ABPaymentCardType() {
	}

	public String getCiti_PG_Code() {
		return Citi_PG_Code;
	}

	public String getHdfc_PG_Code() {
		return Hdfc_PG_Code;
	}

	public String getPayTypeLogo() {
		return PayTypeLogo;
	}

	public String getPayTypeName() {
		return PayTypeName;
	}

	public String getType() {
		return type;
	}

	public void setCiti_PG_Code(String citi_PG_Code) {
		Citi_PG_Code = citi_PG_Code;
	}

	public void setHdfc_PG_Code(String hdfc_PG_Code) {
		Hdfc_PG_Code = hdfc_PG_Code;
	}

	public void setPayTypeLogo(String payTypeLogo) {
		PayTypeLogo = payTypeLogo;
	}

	public void setPayTypeName(String payTypeName) {
		PayTypeName = payTypeName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ABPaymentCardType(String payTypeName, String citi_PG_Code,
			String hdfc_PG_Code, String payTypeLogo, String type) {
		super();
		PayTypeName = payTypeName;
		Citi_PG_Code = citi_PG_Code;
		Hdfc_PG_Code = hdfc_PG_Code;
		PayTypeLogo = payTypeLogo;
		this.type = type;
	}

	
}
