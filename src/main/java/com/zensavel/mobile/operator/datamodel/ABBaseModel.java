/*
 * Holds a flat set of request values on top of BaseModel, each read and written through a plain
 * getter and setter pair, with no checks, parsing or defaults.
 */
package com.zensavel.mobile.operator.datamodel;

/**
 * Inherits BaseModel's members unchanged; nothing here overrides them or calls into BaseModel.
 */
public class ABBaseModel extends BaseModel {
    private String serviceKey;
    private String prd;
    private String key;
    private String sourceid;
    private String version;
    /**
     * base_fare and journey_date are raw text, so any arithmetic or date comparison must parse
     * them and handle null, which every field holds until its setter runs.
     */
    private String base_fare;
    private String journey_date;
    private String imei;

    public String getBase_fare() {
        return base_fare;
    }

    public String getImei() {
        return imei;
    }

    public String getJourney_date() {
        return journey_date;
    }

    public String getKey() {
        return key;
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

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJourney_date(String journey_date) {
        this.journey_date = journey_date;
    }

    public void setKey(String key) {
        this.key = key;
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
