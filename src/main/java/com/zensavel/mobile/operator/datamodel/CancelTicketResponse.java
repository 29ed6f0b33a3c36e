/*
 * Carries the outcome of a ticket cancellation: ticket details, a list of passenger details,
 * cancellation details, and the free-text values status, message and addon. It can be built empty
 * and filled through setters, or filled in one step by the six-argument constructor. Getters and
 * setters store and return the objects unchanged.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.List;

public class CancelTicketResponse implements Serializable {
    public CancelTicketResponse() {
    }

    private ABCancelTicketDetails ticketdetails;

    private List<ABCancelPassengerDetails> passengerdetails;

    /**
     * The capital C lets the constructor's lower-case cancellationdetails parameter reach this
     * field without this., while setCancellationdetails, whose parameter matches the field
     * exactly, needs this. to avoid assigning the parameter to itself.
     */
    private ABCancellation Cancellationdetails;

    private String status;
    private String message;
    private String addon;

    public String getAddon() {
        return addon;
    }

    public ABCancellation getCancellationdetails() {
        return Cancellationdetails;
    }

    public String getMessage() {
        return message;
    }

    public List<ABCancelPassengerDetails> getPassengerdetails() {
        return passengerdetails;
    }

    public String getStatus() {
        return status;
    }

    public ABCancelTicketDetails getTicketdetails() {
        return ticketdetails;
    }

    public void setAddon(String addon) {
        this.addon = addon;
    }

    public void setCancellationdetails(ABCancellation Cancellationdetails) {
        this.Cancellationdetails = Cancellationdetails;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The caller's list reference itself is stored, so later changes to that list show through
     * getPassengerdetails.
     */
    public void setPassengerdetails(List<ABCancelPassengerDetails> passengerdetails) {
        this.passengerdetails = passengerdetails;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketdetails(ABCancelTicketDetails ticketdetails) {
        this.ticketdetails = ticketdetails;
    }

    public CancelTicketResponse(ABCancelTicketDetails ticketdetails, List<ABCancelPassengerDetails> passengerdetails, ABCancellation cancellationdetails, String status, String message, String addon) {
        this.ticketdetails = ticketdetails;
        this.passengerdetails = passengerdetails;
        Cancellationdetails = cancellationdetails;
        this.status = status;
        this.message = message;
        this.addon = addon;
    }
}
