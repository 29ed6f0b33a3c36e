/*
 * Carries the result of a ticket lookup: a status, a message and a list of GetTicket entries, set
 * all at once by the three-argument constructor or one by one through the setters.
 */
package com.zensavel.mobile.operator.datamodel;

import java.util.ArrayList;

public class GetTicketResponse {

    private String status;
    private ArrayList<GetTicket> ticketList;
    private String message;


    public GetTicketResponse() {

    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show in this response; it is
     * null until set.
     */
    public ArrayList<GetTicket> getTicketList() {
        return ticketList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketList(ArrayList<GetTicket> ticketList) {
        this.ticketList = ticketList;
    }


    public GetTicketResponse(String status, ArrayList<GetTicket> ticketList, String message) {

        this.status = status;
        this.ticketList = ticketList;
        this.message = message;
    }

}
