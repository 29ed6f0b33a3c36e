package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

/**
 * Carries the partner id (JSON key tpID) shared by the request models.
 */
public class BaseModel implements Serializable {
    private String tpID;

    public String getTpID() {
        return tpID;
    }

    public void setTpID(String tpID) {
        this.tpID = tpID;
    }
}
