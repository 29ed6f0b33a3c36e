/*
 * Holds the fields of a ticket lookup request as plain strings, with no checks on any value. It
 * can be filled through the no-argument constructor followed by the setters, or in one step
 * through the seven-argument constructor; a field left unset stays null.
 */
package com.zensavel.mobile.operator.datamodel;

public class GetTicketRequest extends BaseModel {
    private String api;
    private String order_id;
    private String phonenum;
    private String emailid;
    private String imei;
    private String version;
    private String prd;

    public GetTicketRequest() {
    }

    public String getApi() {
        return api;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getImei() {
        return imei;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getPrd() {
        return prd;
    }

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles and
     * silently stores values in the wrong fields; the order here matches the field declarations.
     */
    public GetTicketRequest( String api, String order_id, String phonenum, String emailid, String imei, String version, String prd) {

        this.api = api;
        this.order_id = order_id;
        this.phonenum = phonenum;
        this.emailid = emailid;
        this.imei = imei;
        this.version = version;
        this.prd = prd;
    }

}
