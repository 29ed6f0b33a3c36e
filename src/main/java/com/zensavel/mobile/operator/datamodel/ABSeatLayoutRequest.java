/*
 * Carries the eight string values of a seat-layout request through plain getter and setter pairs;
 * it extends BaseModel and is Serializable.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

/**
 * Holds request values as Strings, stored exactly as set; nothing here checks jdate, prd or imei.
 */
public class ABSeatLayoutRequest extends BaseModel implements Serializable {

	/**
	 * All eight fields start null, and a getter returns null until its setter runs. With no
	 * serialVersionUID declared, Java derives one from the class shape, so adding or removing a
	 * field or method changes it and a stream written before then fails with
	 * InvalidClassException.
	 */
	private String sourceid, destinationid, version, jdate, isCatCardChecked,prd,serviceKey,imei;

	public String getDestinationid() {
		return destinationid;
	}

	public String getImei() {
		return imei;
	}

	public String getIsCatCardChecked() {
		return isCatCardChecked;
	}

	public String getJdate() {
		return jdate;
	}
	public String getPrd() {
		return prd;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getVersion() {
		return version;
	}

	public void setDestinationid(String destinationid) {
		this.destinationid = destinationid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setIsCatCardChecked(String isCatCardChecked) {
		this.isCatCardChecked = isCatCardChecked;
	}

	public void setJdate(String jdate) {
		this.jdate = jdate;
	}

	public void setPrd(String prd) {
		this.prd = prd;
	}
  public void setServiceKey(String serviceKey) {
    this.serviceKey = serviceKey;
  }

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
