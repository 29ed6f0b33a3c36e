/*
 * Pairs a status String with a list of ABNotification offers.
 */
package com.zensavel.mobile.operator.datamodel;

import java.util.ArrayList;

public class ABOfferResponse
{
    private String status;

    public ArrayList<ABNotification> getOffers()
    {
        return offers;
    }

    public String getStatus() {
        return status;
    }

    public void setOffers(ArrayList<ABNotification> offers)
    {
        this.offers = offers;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Although declared after the accessors, this field is null until the constructor or setOffers
     * assigns it, and getOffers returns the same list, not a copy.
     */
    private ArrayList<ABNotification> offers;

	public ABOfferResponse(String status, ArrayList<ABNotification> offers) {
		this.status = status;
		this.offers = offers;
	}


}
