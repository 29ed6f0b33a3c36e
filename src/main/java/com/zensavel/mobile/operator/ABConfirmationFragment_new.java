/*
 * An activity that turns the order bundle into a confirmed-ticket view or a failure view. onCreate
 * binds the seven text views first, because both callbacks write to them. It then reads the
 * "paymentInfo" extras and, when the outcome allows, asks BookingApiClient for the ticket with
 * itself as the callback. onTicketDetails checks the reply, shows it and saves an ABTrip, its
 * TripPassengers and the entered ABPassengerInfo rows through Sugar. onTicketDetailsError and any
 * unusable reply fall back to showFailure, and leaving always goes through onBackPressed to the
 * main screen.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.brstravels.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABTrip;
import com.zensavel.mobile.operator.datamodel.GetTicket;
import com.zensavel.mobile.operator.datamodel.GetTicketRequest;
import com.zensavel.mobile.operator.datamodel.GetTicketResponse;
import com.zensavel.mobile.operator.datamodel.TripPassengers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppUtils;
import network.BookingApiClient;

/**
 * Shows the booking outcome for the order handed over by ABPaymentActivity_new. Without a failure
 * status and with a reference the ticket is fetched, shown and saved as an upcoming trip with its
 * passengers; otherwise the payment did not complete.
 */
public class ABConfirmationFragment_new extends BaseActivity implements BookingApiClient.TicketDetailsCallback {
    /**
     * A raw list whose items are cast to ABPassengerInfo at each use. The starting empty list is
     * replaced by whatever the bundle holds under "PassengerDetailList", which is null when that
     * key is absent.
     */
    private ArrayList passengers = new ArrayList();
    private ABPaymentResponse paymentResponse;
    /**
     * Filled only from the extras. Together with a missing failure id it starts the ticket lookup,
     * and it is the preferred value for the reference line.
     */
    private String referenceId;
    private TextView statusText, pnrText, routeText, dateText, seatsText, amountText, referenceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(AppUtils.getInstance(this).createRegularSpannable(getString(R.string.confirmation)));
        statusText = (TextView) findViewById(R.id.confirmation_status);
        pnrText = (TextView) findViewById(R.id.confirmation_pnr);
        routeText = (TextView) findViewById(R.id.confirmation_route);
        dateText = (TextView) findViewById(R.id.confirmation_date);
        seatsText = (TextView) findViewById(R.id.confirmation_seats);
        amountText = (TextView) findViewById(R.id.confirmation_amount);
        referenceText = (TextView) findViewById(R.id.confirmation_reference);
        findViewById(R.id.confirmation_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Stays null when the bundle is missing. In that case referenceId is null too, so the
        // screen goes straight to the failure view.
        String failureCaseId = null;
        Bundle extras = getIntent().getBundleExtra("paymentInfo");
        if (extras != null) {
            passengers = (ArrayList) extras.getSerializable("PassengerDetailList");
            paymentResponse = (ABPaymentResponse) extras.getSerializable("ABPaymentResponse");
            referenceId = extras.getString("reference_ID");
            failureCaseId = extras.getString("failure_case_id");
        }
        // For example, a bundle with reference_ID "R1" and no failure_case_id fetches the ticket.
        // Any failure_case_id at all, even an empty string, shows the failure instead.
        if (failureCaseId == null && referenceId != null) {
            // The ticket is looked up as ABPaymentActivity does: order and api from the payment
            // reply, email and phone from the first passenger.
            GetTicketRequest ticketRequest = new GetTicketRequest();
            ticketRequest.setOrder_id(paymentResponse.getOrder_id());
            ticketRequest.setApi(paymentResponse.getApi());
            ticketRequest.setEmailid(((ABPassengerInfo) passengers.get(0)).getEmail());
            ticketRequest.setPhonenum(((ABPassengerInfo) passengers.get(0)).getMobilenumber());
            // The progress shown here is dismissed in both onTicketDetails and
            // onTicketDetailsError, so each path of the call clears it.
            showProgress();
            BookingApiClient.getInstance(this).fetchTicketDetails(ticketRequest, this);
        } else {
            showFailure();
        }
    }

    private void showFailure() {
        statusText.setText(getString(R.string.booking_failed));
        // The reference falls back from the reference id to the payment reply's order id. When
        // both are null the reference view keeps its layout text.
        String reference = referenceId != null ? referenceId : paymentResponse != null ? paymentResponse.getOrder_id() : null;
        if (reference != null)
            referenceText.setText(getString(R.string.reference) + ": " + reference);
    }

    @Override
    public void onTicketDetails(GetTicketResponse ticketResponse) {
        dismissProgress();
        // Five cases count as failure: a null reply, a null status, a status other than "Success"
        // (case ignored), a null ticket list and an empty ticket list.
        if (ticketResponse == null || ticketResponse.getStatus() == null || !ticketResponse.getStatus().equalsIgnoreCase("Success") || ticketResponse.getTicketList() == null || ticketResponse.getTicketList().size() == 0) {
            showFailure();
            return;
        }
        // Only the first ticket of the list is shown and saved.
        GetTicket ticket = ticketResponse.getTicketList().get(0);
        String journeyDate = ticket.getJourneyDate();
        try {
            // A yyyy-MM-dd value is rewritten as day, three-letter English month and four-digit
            // year joined by hyphens. If parsing throws, including on a null date, the catch keeps
            // the raw string, and that raw value is both shown and saved.
            journeyDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(journeyDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        statusText.setText(getString(R.string.booking_confirmed));
        pnrText.setText(getString(R.string.ticket_no) + ": " + ticket.getPNR());
        routeText.setText(ticket.getFrom() + " to " + ticket.getTo());
        dateText.setText(getString(R.string.journey_date) + ": " + journeyDate + " " + ticket.getDeparture_Time());
        seatsText.setText(getString(R.string.seats) + ": " + ticket.getSelectedSeats());
        amountText.setText(getString(R.string.total_amount) + ": " + getString(R.string.rupeestring) + ticket.getFare());
        referenceText.setText(getString(R.string.reference) + ": " + referenceId);

        // Saved once per ticket, so My Trips lists it and the trip screen reads its passengers.
        if (SugarRecord.count(ABTrip.class, "ticket_no = ?", new String[]{ticket.getPNR()}) == 0) {
            ABTrip trip = new ABTrip();
            trip.setType(getString(R.string.upcoming));
            trip.setTicketNo(ticket.getPNR());
            trip.setSource(ticket.getFrom());
            trip.setDestination(ticket.getTo());
            trip.setJourneyDate(journeyDate);
            trip.setName(ticket.getPassenger1());
            trip.setSelectedSeats(ticket.getSelectedSeats());
            trip.setPhone_number(ticket.getCustPhoneNumber());
            trip.setTotalAmount(ticket.getFare());
            trip.setOperatorName(ticket.getOperator_Name());
            trip.setBusType(ticket.getLayouttype());
            trip.setReportingTime(ticket.getReporting_Time());
            trip.setStartTime(ticket.getDeparture_Time());
            trip.setBoardingTime(ticket.getDeparture_Time());
            trip.setBoardingPlace(ticket.getBoarding_At());
            trip.setLandmark(ticket.getLandmark());
            trip.setSourceid(ticket.getSourceid());
            trip.setDestinationid(ticket.getDestinationid());
            trip.setServiceTaxAmount(ticket.getServiceTaxAmt());
            trip.setDiscountAmt(ticket.getDiscount());
            trip.setInsuranceAmt(ticket.getInsuranceAmt());
            trip.setAbhicash(ticket.getAbhicash());
            trip.setHistory_id(ticket.getHistory_id());
            trip.save();
            // Each seat row is tagged with the PNR, which links it to the trip saved above through
            // ticket_no.
            if (ticket.getPassengerdetails() != null) {
                for (TripPassengers passengerSeat : ticket.getPassengerdetails()) {
                    passengerSeat.setTicket(ticket.getPNR());
                    passengerSeat.save();
                }
            }
            savePassengers();
        }
    }

    /**
     * Stores the passengers for the name suggestions as ABPaymentActivity does: a saved entry with
     * the same full name is replaced, gender codes become words and ids continue from the last row.
     */
    private void savePassengers() {
        // The null check runs on every pass, so a bundle without a passenger list saves nothing.
        for (int i = 0; passengers != null && i < passengers.size(); i++) {
            ABPassengerInfo passenger = (ABPassengerInfo) passengers.get(i);
            // All rows are re-read on each pass, so the id counts rows saved by earlier passes of
            // this loop.
            List savedPassengers = SugarRecord.listAll(ABPassengerInfo.class);
            int passengerId = i + 1;
            // When the last row listAll returns has an id, the new id is that id plus one. For
            // example, a last passengerid of "7" gives 8. With no rows, or a last row without an
            // id, passenger i gets i + 1. The id is worked out before the delete below, so
            // replacing that same last row still moves the id on. A non-numeric stored id makes
            // parseInt throw.
            if (savedPassengers.size() > 0 && ((ABPassengerInfo) savedPassengers.get(savedPassengers.size() - 1)).getPassengerid() != null)
                passengerId = Integer.parseInt(((ABPassengerInfo) savedPassengers.get(savedPassengers.size() - 1)).getPassengerid()) + 1;
            // Removes any saved entry with the same full name, so the suggestions keep one row per
            // name.
            SugarRecord.deleteAll(ABPassengerInfo.class, "fullname = ?", passenger.getFullname());
            // A gender that matches neither code is saved as it was entered.
            if (passenger.getGender().equalsIgnoreCase(getString(R.string.malecode))) {
                passenger.setGender(getString(R.string.male));
            } else if (passenger.getGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                passenger.setGender(getString(R.string.female));
            }
            passenger.setPassengerid(String.valueOf(passengerId));
            passenger.save();
        }
    }

    @Override
    public void onTicketDetailsError(String errorMessage) {
        dismissProgress();
        showFailure();
    }

    @Override
    public void onBackPressed() {
        // Back and Go to Home both return to the main screen, over the finished booking screens.
        Intent intent = new Intent(this, ABMainActivity.class);
        // If ABMainActivity is already in the task, CLEAR_TOP finishes the activities above it.
        // finish() then also closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
