/*
 * A Serializable reply with getters only, which lets it travel in the "paymentInfo" bundle. A
 * newly built instance returns null for every field, as the test's status-less reply does.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

/**
 * Reply to makePayment.
 */
public class ABPaymentResponse implements Serializable {
    private String status, message, order_id, api;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getApi() {
        return api;
    }
}
