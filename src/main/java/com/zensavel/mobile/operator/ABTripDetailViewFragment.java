/*
 * Displays one bus ticket and runs its resend, cancel and book-again flows inside a single
 * activity that switches between five panels: ticket details, resend form, cancel preview, cancel
 * confirmation and an error text. Ticket data comes either from a stored ABTrip passed in the
 * intent or from a cancel preview response. The cancel path runs as preview fetch, seat choice,
 * confirm request, and, when the server returns a new PNR, a second preview fetch whose result is
 * saved locally as a new upcoming trip with its passengers. The fields mode, cancelled,
 * detailsSaved and request carry state between these steps and the BookingApiClient callbacks.
 * onBackPressed and the book-again button turn that state into the result handed back to the
 * caller.
 */
package com.zensavel.mobile.operator;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.operator.datamodel.ABCancelPassengerDetails;
import com.zensavel.mobile.operator.datamodel.ABLoginResponse;
import com.zensavel.mobile.operator.datamodel.ABRequest;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABStation;
import com.zensavel.mobile.operator.datamodel.ABTrip;
import com.zensavel.mobile.operator.datamodel.CancelTicketResponse;
import com.zensavel.mobile.operator.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.operator.datamodel.TripPassengers;
import com.app.brstravels.R;
import com.orm.SugarRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import network.BookingApiClient;
import app.util.AppUtils;

/**
 * Passes itself as the callback to every BookingApiClient call it makes. onCancelled and
 * onCancelTicketError answer both the cancel preview and the new-PNR refetch, onConfirmed and
 * onConfirmCancelError answer the confirm request, and onResent and onResendError answer the
 * resend request. Each of these six callbacks starts with dismissProgress, which pairs with the
 * showProgress issued just before each request.
 */
public class ABTripDetailViewFragment extends BaseActivity implements BookingApiClient.CancelTicketCallback, BookingApiClient.ResendCallback, BookingApiClient.ConfirmCancelCallback {

    /**
     * Cancel preview for the ticket being cancelled, taken from the intent extra or from
     * onCancelled while detailsSaved is false. After a confirm it still describes the original
     * ticket. onConfirmed reads its ticket number to find and update the stored trip, and the
     * new-PNR refetch does not replace it because detailsSaved is already true by then.
     */
    private CancelTicketResponse cancelResponse;
    TextView confirmPassengerView;
    /**
     * Screen mode: null while the plain ticket view is shown, otherwise the cancelTicket,
     * resendticket or bookagain string. The resend button reads it to tell a first tap (open the
     * form) from a second tap (send). onBackPressed reads it to step back to the ticket view
     * instead of finishing.
     */
    String mode;
    /**
     * Switches onCancelled from preview mode to save mode. onConfirmed sets it just before
     * refetching under a new PNR, so that reply is stored as a new trip instead of being
     * displayed. Errors after that point leave the confirmation on screen. Once true, it stays
     * true for the life of the activity.
     */
    private boolean detailsSaved;
    private AppUtils appUtils;
    /**
     * Set when a confirm succeeds or when the server reports the ticket as already cancelled. It
     * lets back press finish even while a cancel mode is active, and it reaches the caller as the
     * is_cancelled extra.
     */
    private boolean cancelled;
    /**
     * Ticket shown in the detail card. It is either the completeTrip extra or, in the cancel
     * entry, the stored ABTrip whose ticket_no matches the ticketNum extra. Its phone number takes
     * precedence over mobileNum for cancel requests, and its type (upcoming, past or cancelled)
     * decides the title and the buttons.
     */
    private ABTrip trip;
    /**
     * Stored ABTrip being written. It is either the original trip record that onConfirmed marks
     * cancelled or the new trip that onCancelled builds for a new PNR. onConfirmed overwrites it
     * only when a lookup finds a row, so it can keep an earlier value.
     */
    private ABTrip savedTrip;
    private AlertDialog alertDialog;
    /**
     * Station ids copied from the confirm reply or from the stored trip (the stored values win).
     * onCancelled writes them into a newly saved trip, and book-again uses them when trip is null.
     */
    private String sourceId;
    private TextView errorView;
    private String destinationId;
    CardView detailCard;
    /**
     * Value of the TAG extra. ABCancelTicketFragment marks the cancel entry: the screen opens
     * straight on the cancel preview, and back press always finishes with result 1001.
     */
    private String origin;
    CardView confirmationCard;
    /**
     * Phone number from the cancel entry extras. Cancel, confirm and save use it only when trip
     * has no phone number.
     */
    private String mobileNum;
    CardView cancellationCard;
    private String ticketNum;
    CardView resendCard;
    private TextView titleView;
    private TextView fromView;
    /**
     * Reassigned three times inside populateTrip's date conversion; no other method reads it.
     */
    private SimpleDateFormat dateFormat;
    private TextView toView;
    /**
     * Created in onCreate and set by populateTrip from the trip's journey date. It must exist
     * before the first populateTrip call that has a trip.
     */
    Calendar journeyCalendar;
    private TextView seatNosView;
    LinearLayout selectAllLayout;
    private TextView boardingPointView;
    LinearLayout cancellationPolicyLayout;
    private TextView boardingTimeView;
    View policyDivider;
    private TextView reportingTimeView;
    ImageView selectAllImage;
    private TextView busTypeView;
    private TextView billFareView;
    private TextView operatorView;
    private EditText emailEdit;
    private TextView discountView;
    LinearLayout cancelPassengerLayout;
    private TextView abhiCashView;
    LinearLayout passengerLayout;
    private TextView serviceTaxView;
    String originScreen;
    private TextView fareTitleView;
    /**
     * Starts false in onCreate and becomes true after a successful resend reply.
     */
    boolean resent;
    private TextView insuranceView;
    /**
     * While true, both the system back key and the toolbar back button do nothing. onCreate sets
     * it to false.
     */
    boolean busy;
    private TextView dateView;
    private TextView fareView;
    private TextView ticketNumberView;
    private TextView landmarkView;
    private LinearLayout passengersLayout;
    /**
     * Receives one inflated row per stored passenger in populateTrip, which empties it before each
     * fill.
     */
    TableLayout passengerTable;
    private Button cancelButton;
    private Button resendButton;
    private Button bookAgainButton;
    /**
     * Holds one row per cancellation condition, and showCancelTicket empties and refills it. It is
     * separate from cancellationPolicyLayout, the section that is made visible once at least one
     * row exists.
     */
    private LinearLayout cancelPolicyLayout;
    /**
     * Holds one row per passenger of the cancel preview. The rows must be added in passenger order
     * and nothing else may be added, because the select-all handler walks the passenger-row
     * container by the same index it uses for the passenger list.
     */
    private LinearLayout partialLayout;
    private TextView totalFareView;
    private TextView ticketFareView;
    private TextView chargesView;
    private TextView discountChargesView;
    private TextView refundView;
    /**
     * Holds seat numbers picked for cancellation. Adds are guarded by contains, so each seat
     * appears at most once, in pick order. It is created once in onCreate and cleared whenever
     * the cancel view is rebuilt.
     */
    private ArrayList selectedSeats;
    /**
     * Last request built. The cancel button and the yes button create a new one, and the new-PNR
     * refetch reuses the confirm request (keeping its cancel_seats). The already-cancelled branch
     * of onConfirmed reads cancel_seats back from it, so it must still be the confirm request when
     * that reply arrives.
     */
    private ABRequest request;
    /**
     * Raw list of TripPassengers rows loaded by ticket through SugarRecord.find. Elements are cast
     * to TripPassengers wherever they are read.
     */
    private ArrayList passengers;
    /**
     * Yes/no block of the cancel preview; showCancelState is the only place that makes it visible.
     */
    private LinearLayout confirmCancelLayout;
    TextView newPnrTitleView;
    TextView newPnrView;
    TextView refundFareView;
    TextView cancelledSeatsView;
    TextView confirmBoardingPointView;
    TextView confirmBoardingTimeView;
    TextView confirmBusTypeView;
    TextView confirmOperatorView;
    TextView confirmBusStartView;

    /**
     * Fills the cancel preview from cancelResponse's ticket details, cancellation details and
     * passenger list, then switches to it through showCancelState. selectedSeats is emptied first
     * so that picks from an earlier preview do not carry over into the next confirm request.
     */
    private void showCancelTicket()
    {
        selectedSeats.clear();
        fromView.setText(appUtils.toTitleCase(cancelResponse.getTicketdetails().getSource_name()));
        toView.setText(appUtils.toTitleCase(cancelResponse.getTicketdetails().getDest_name()));
        Date parsedDate;
        String formattedDate = null;
        String dayName = null;
        String journeyDate = null;

        try
        {
            Calendar c = Calendar.getInstance();
            // Locale.US keeps the parsed and printed month and weekday names in English whatever
            // the device locale is.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // Journey_Date is parsed as dd-MM-yyyy. Formatting it again as yy-MMM-dd and splitting
            // on the dash gives year, month abbreviation and day at indexes 0, 1 and 2. EEEE
            // supplies the weekday name, so the label reads weekday, comma, two-digit day, space,
            // month abbreviation.
            c.setTime(df.parse(cancelResponse.getTicketdetails().getJourney_Date()));

            SimpleDateFormat dfs = new SimpleDateFormat("yy-MMM-dd", Locale.US);
            parsedDate = dfs.parse(dfs.format(c.getTime()));
            formattedDate = dfs.format(c.getTime());
            SimpleDateFormat fmt = new SimpleDateFormat("EEEE", Locale.US);
            dayName = fmt.format(parsedDate);
            String month = formattedDate.split("-")[1];
            String day = formattedDate.split("-")[2];
            journeyDate = dayName + ", " + day + " " + month;
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any parse, format or split failure falls back to showing the raw Journey_Date
            // string.
            journeyDate = cancelResponse.getTicketdetails().getJourney_Date();
        }

        // The boarding time is appended after a space in both the formatted case and the fallback
        // case.
        dateView.setText(journeyDate + " " + cancelResponse.getTicketdetails().getBoarding_time());
        ticketNumberView.setText(cancelResponse.getTicketdetails().getTicketnumber());
        landmarkView.setText(appUtils.toTitleCase(cancelResponse.getTicketdetails().getLandmark()));

        // Amounts may arrive with or without the rupeestring prefix. The prefix is added only when
        // it is missing, so it never appears twice.
        if (cancelResponse.getTicketdetails().getOriginal_Amount().contains(getString(R.string.rupeestring)))
        {
            fareView.setText(cancelResponse.getTicketdetails().getOriginal_Amount());
        } else
        {
            fareView.setText(getString(R.string.rupeestring) + cancelResponse.getTicketdetails().getOriginal_Amount());
        }

        // showCancelState switches panels, hides the cancel, resend and book-again buttons and
        // sets the title. The rest of this method only fills text and rows inside the cancellation
        // card.
        showCancelState();

        // The four amount rows share one rule. A null value leaves the row's previous text, an
        // empty string shows the samplebasefare resource, and any other value is prefixed with
        // rupeestring. Charges and discount are then suffixed with (-), and total fare and service
        // tax with (+).
        if(cancelResponse.getTicketdetails().getCancellationcharges() != null)
        {
            if(!cancelResponse.getTicketdetails().getCancellationcharges().equalsIgnoreCase(""))
            {
                chargesView.setText(getString(R.string.rupeestring)+cancelResponse.getTicketdetails().getCancellationcharges()+"(-)");
            } else
            {
                chargesView.setText(getString(R.string.samplebasefare));
            }
        }

        if(cancelResponse.getTicketdetails().getDiscount_Amt() != null)
        {
            if(!cancelResponse.getTicketdetails().getDiscount_Amt().equalsIgnoreCase(""))
            {
                discountChargesView.setText(getString(R.string.rupeestring)+cancelResponse.getTicketdetails().getDiscount_Amt()+"(-)");
            } else
            {
                discountChargesView.setText(getString(R.string.samplebasefare));
            }
        }

        if(cancelResponse.getTicketdetails().getOriginal_Amount() != null)
        {
            if(!cancelResponse.getTicketdetails().getOriginal_Amount().equalsIgnoreCase(""))
            {
                totalFareView.setText(getString(R.string.rupeestring)+cancelResponse.getTicketdetails().getOriginal_Amount()+"(+)");
            } else
            {
                totalFareView.setText(getString(R.string.samplebasefare));
            }
        }

        // ticketFareView shows Service_Tax_Amount under the same rule.
        if(cancelResponse.getTicketdetails().getService_Tax_Amount() != null)
        {
            if(!cancelResponse.getTicketdetails().getService_Tax_Amount().equalsIgnoreCase(""))
            {
                ticketFareView.setText(getString(R.string.rupeestring)+cancelResponse.getTicketdetails().getService_Tax_Amount()+"(+)");
            } else
            {
                ticketFareView.setText(getString(R.string.samplebasefare));
            }
        }

        // The refund follows the same null and empty rule but gets no sign suffix.
        if(cancelResponse.getCancellationdetails().getReturn_amount() != null)
        {
            if(!cancelResponse.getCancellationdetails().getReturn_amount().equalsIgnoreCase(""))
            {
                refundView.setText(getString(R.string.rupeestring)+cancelResponse.getCancellationdetails().getReturn_amount());
            } else
            {
                refundView.setText(getString(R.string.samplebasefare));
            }
        }

        // Rows are cleared before the null checks, so a response without conditions shows an empty
        // policy list rather than the rows from a previous ticket.
        cancelPolicyLayout.removeAllViews();
        if (cancelResponse.getCancellationdetails() != null)
        {
            if (cancelResponse.getCancellationdetails().getConditions() != null)
            {
                LayoutInflater mInflater = LayoutInflater.from(this);

                for (int col = 0; col < cancelResponse.getCancellationdetails().getConditions().size(); col++)
                {

                    View mLinearView = mInflater.inflate(R.layout.row_cancel_policy, null);
                    final TextView busStartTimeTextView = (TextView) mLinearView.findViewById(R.id.busstarttimeTextView);
                    final TextView returnAmountTextView = (TextView) mLinearView.findViewById(R.id.returnamountTextView);
                    busStartTimeTextView.setVisibility(View.VISIBLE);
                    returnAmountTextView.setVisibility(View.VISIBLE);
                    // The policy section and its divider are made visible only from inside the
                    // loop, so with an empty condition list they stay as they were.
                    cancellationPolicyLayout.setVisibility(View.VISIBLE);
                    policyDivider.setVisibility(View.VISIBLE);
                    busStartTimeTextView.setTypeface(appUtils.getRegularTypeface());
                    returnAmountTextView.setTypeface(appUtils.getRegularTypeface());
                    busStartTimeTextView.setText(cancelResponse.getCancellationdetails().getConditions().get(col).getCondition());
                    // The refund percentage is shown exactly as sent, with nothing appended.
                    returnAmountTextView.setText(cancelResponse.getCancellationdetails().getConditions().get(col).getRefundPercentage());

                    cancelPolicyLayout.addView(mLinearView);

                }

            }

        }

        //Partial Cancel Details

        cancelPassengerLayout.setVisibility(View.GONE);

        // When the partial flag is null, the passenger section stays hidden from the line above
        // and selectedSeats stays empty.
        if(cancelResponse.getCancellationdetails().getIsPartialCancellable() != null)
        {
            // Checkboxes appear when there are several passengers and the ticket is flagged
            // partially cancellable, the same test the confirm button uses for a seat-wise request.
            if((cancelResponse.getPassengerdetails().size() > 1) && (cancelResponse.getCancellationdetails().getIsPartialCancellable().equalsIgnoreCase(getString(R.string.yes)))){

                // Rows and the select-all box are reset on every rebuild, matching the
                // selectedSeats list that was emptied at the top.
                partialLayout.removeAllViews();
                partialLayout.setVisibility(View.VISIBLE);
                cancelPassengerLayout.setVisibility(View.VISIBLE);

                selectAllLayout.setVisibility(View.VISIBLE);
                selectAllImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox));
                selectAllImage.setTag("NotSelected");

                LayoutInflater mInflater = LayoutInflater.from(this);


                for (int i = 0; i < cancelResponse.getPassengerdetails().size(); i++)
                {

                    View mLinearView = mInflater.inflate(R.layout.row_cancel_passenger, null);

                    final TextView passengerName = (TextView) mLinearView.findViewById(R.id.passengernameTextView);
                    final TextView passengerAge = (TextView) mLinearView.findViewById(R.id.passengerageTextView);
                    final TextView passengerGender = (TextView) mLinearView.findViewById(R.id.passengergenderTextView);
                    final ImageView checkButton = (ImageView) mLinearView.findViewById(R.id.checkButton);
                    // The clickable part is cast to TableRow, so checkLayout in
                    // row_cancel_passenger must be a TableRow (a LinearLayout subclass). Its tag
                    // carries the passenger so the click handler can read the seat number without
                    // a lookup.
                    LinearLayout checkLayout = (TableRow) mLinearView.findViewById(R.id.checkLayout);
                    final TextView seatNo = (TextView) mLinearView.findViewById(R.id.passengerseatTextView);

                    checkButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox));
                    checkButton.setTag("NotSelected");
                    passengerName.setTypeface(appUtils.getRegularTypeface());
                    passengerAge.setTypeface(appUtils.getRegularTypeface());
                    passengerGender.setTypeface(appUtils.getRegularTypeface());
                    seatNo.setTypeface(appUtils.getRegularTypeface());
                    passengerName.setText(String.valueOf(i + 1) + ". " + cancelResponse.getPassengerdetails().get(i).getPassenger_Name());
                    passengerAge.setText(cancelResponse.getPassengerdetails().get(i).getAge());
                    passengerGender.setText(cancelResponse.getPassengerdetails().get(i).getGENDER_TYPE());
                    seatNo.setText(cancelResponse.getPassengerdetails().get(i).getSeat_Num());
                    checkLayout.setTag(cancelResponse.getPassengerdetails().get(i));

                    // toggles the seat of this row and keeps the select-all box in sync
                    checkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // The checkbox is found by position as the fifth child of the clicked
                            // row, so the layout must keep it in that position. The state is held
                            // by the Selected and NotSelected tag strings, not by the drawable.
                            ImageView checkbox = (ImageView) ((ViewGroup) v).getChildAt(4);
                            if (checkbox.getTag().toString().equalsIgnoreCase("Selected"))
                            {
                                checkbox.setImageDrawable(ContextCompat.getDrawable(ABTripDetailViewFragment.this, R.drawable.ic_checkbox));
                                checkbox.setTag("NotSelected");
                                if(v.getTag() != null)
                                {
                                    ABCancelPassengerDetails passenger = (ABCancelPassengerDetails) v.getTag();
                                    if (selectedSeats.contains(passenger.getSeat_Num()))
                                    {
                                        selectedSeats.remove(passenger.getSeat_Num());
                                    }
                                }

                            } else
                            {
                                checkbox.setImageDrawable(ContextCompat.getDrawable(ABTripDetailViewFragment.this, R.drawable.ic_checkboxselected));
                                checkbox.setTag("Selected");

                                ABCancelPassengerDetails passenger = (ABCancelPassengerDetails) v.getTag();

                                if (!selectedSeats.contains(passenger.getSeat_Num()))
                                {
                                    selectedSeats.add(passenger.getSeat_Num());
                                }

                            }

                            // Select-all is checked exactly when the number of picked seats equals
                            // the passenger count. With three passengers, picking the third seat
                            // checks it, and dropping any seat clears it again.
                            if (selectedSeats.size() == cancelResponse.getPassengerdetails().size())
                            {
                                selectAllImage.setImageDrawable(ContextCompat.getDrawable(ABTripDetailViewFragment.this, R.drawable.ic_checkboxselected));
                                selectAllImage.setTag("Selected");
                                selectAllLayout.setTag("Selected");
                            } else
                            {
                                selectAllImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
                                selectAllImage.setTag("NotSelected");
                                selectAllLayout.setTag("NotSelected");
                            }
                        }
                    });
                    partialLayout.addView(mLinearView);

                }

                // A new listener is installed on each rebuild, replacing the previous one. It
                // depends on layout structure: the select-all row's second child is its checkbox,
                // its parent must have exactly three children, and the third child holds the
                // passenger rows. With any other child count the click does nothing.
                selectAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        ViewGroup selectAllRow = (ViewGroup) v;

                        ImageView selectAllCheckbox = (ImageView)selectAllRow.getChildAt(1);
                        ViewGroup selectAllParent = (ViewGroup) selectAllRow.getParent();
                        if (selectAllParent.getChildCount() == 3)
                        {

                            ViewGroup passengerRows = (ViewGroup) selectAllParent.getChildAt(2);
                            // The branch is chosen by the select-all checkbox's own tag. Selected
                            // unchecks every row and removes every passenger's seat. Otherwise
                            // every row is checked and every missing seat is added.
                            if (selectAllCheckbox.getTag().toString().equalsIgnoreCase("Selected"))
                            {

                                selectAllCheckbox.setImageDrawable(ContextCompat.getDrawable(ABTripDetailViewFragment.this, R.drawable.ic_checkbox));
                                selectAllCheckbox.setTag("NotSelected");
                                for (int i = 0; i < cancelResponse.getPassengerdetails().size(); i++)
                                {
                                    if(selectedSeats.contains(cancelResponse.getPassengerdetails().get(i).getSeat_Num()))
                                    {
                                        selectedSeats.remove(cancelResponse.getPassengerdetails().get(i).getSeat_Num());
                                    }
                                    // Row i of the container is taken as passenger i, with its
                                    // fifth child as that row's checkbox.
                                    LinearLayout row = (LinearLayout)passengerRows.getChildAt(i);

                                    ImageView rowCheckbox = (ImageView)row.getChildAt(4);
                                    rowCheckbox.setImageDrawable(ContextCompat.getDrawable(ABTripDetailViewFragment.this, R.drawable.ic_checkbox));
                                    rowCheckbox.setTag("NotSelected");
                                    rowCheckbox.invalidate();
                                }

                            }   else
                            {

                                selectAllCheckbox.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
                                selectAllCheckbox.setTag("Selected");
                                // Seats already picked keep their place and the others are
                                // appended in passenger order. With seat 6 picked first,
                                // select-all over seats 4, 5 and 6 gives [6, 4, 5], and a later
                                // confirm sends them in that order.
                                for (int i = 0; i < cancelResponse.getPassengerdetails().size(); i++)
                                {
                                    if (!selectedSeats.contains(cancelResponse.getPassengerdetails().get(i).getSeat_Num()))
                                    {
                                        selectedSeats.add(cancelResponse.getPassengerdetails().get(i).getSeat_Num());
                                    }
                                    LinearLayout row = (LinearLayout)passengerRows.getChildAt(i);
                                    ImageView rowCheckbox = (ImageView)row.getChildAt(4);
                                    rowCheckbox.setImageDrawable(ContextCompat.getDrawable(ABTripDetailViewFragment.this, R.drawable.ic_checkboxselected));
                                    rowCheckbox.setTag("Selected");
                                    rowCheckbox.invalidate();
                                }

                            }
                        }
                    }
                });
            } else {
                // Not partially cancellable, or a single passenger: passengers are listed
                // read-only with their checkboxes hidden, and every seat goes into selectedSeats.
                // In this case the yes button does not read selectedSeats; it sends Adult_Seats
                // instead.
                if (cancelResponse.getPassengerdetails() != null && cancelResponse.getPassengerdetails().size() > 0)
                {
                    partialLayout.removeAllViews();
                    partialLayout.setVisibility(View.VISIBLE);
                    cancelPassengerLayout.setVisibility(View.VISIBLE);

                    LayoutInflater mInflater = LayoutInflater.from(this);

                    for (int i = 0; i < cancelResponse.getPassengerdetails().size(); i++)
                    {

                        View mLinearView = mInflater.inflate(R.layout.row_cancel_passenger, null);

                        final TextView passengerName = (TextView) mLinearView.findViewById(R.id.passengernameTextView);
                        final TextView passengerAge = (TextView) mLinearView.findViewById(R.id.passengerageTextView);
                        final TextView passengerGender = (TextView) mLinearView.findViewById(R.id.passengergenderTextView);
                        final ImageView checkButton = (ImageView) mLinearView.findViewById(R.id.checkButton);
                        // Here the same id is cast to LinearLayout, which is compatible with the
                        // TableRow cast in the partial branch because TableRow extends
                        // LinearLayout.
                        LinearLayout checkLayout = (LinearLayout) mLinearView.findViewById(R.id.checkLayout);
                        final TextView seatNo = (TextView) mLinearView.findViewById(R.id.passengerseatTextView);

                        checkButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox));
                        // The hidden checkbox is tagged Selected to match the seat being
                        // pre-selected below.
                        checkButton.setTag("Selected");
                        checkButton.setVisibility(View.GONE);
                        passengerName.setTypeface(appUtils.getRegularTypeface());
                        passengerAge.setTypeface(appUtils.getRegularTypeface());
                        passengerGender.setTypeface(appUtils.getRegularTypeface());
                        seatNo.setTypeface(appUtils.getRegularTypeface());
                        passengerName.setText(String.valueOf(1) + ". " + cancelResponse.getPassengerdetails().get(i).getPassenger_Name());
                        passengerAge.setText(cancelResponse.getPassengerdetails().get(i).getAge());
                        passengerGender.setText(cancelResponse.getPassengerdetails().get(i).getGENDER_TYPE());
                        seatNo.setText(cancelResponse.getPassengerdetails().get(i).getSeat_Num());
                        checkLayout.setTag(cancelResponse.getPassengerdetails().get(i));

                        if (!selectedSeats.contains(cancelResponse.getPassengerdetails().get(i).getSeat_Num()))
                        {
                            selectedSeats.add(cancelResponse.getPassengerdetails().get(i).getSeat_Num());
                        }
                        partialLayout.addView(mLinearView);
                    }
                } else
                {
                    cancelPassengerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the detail card from trip and sets the cancel and resend buttons by trip type. It does
     * nothing while trip is null, which is the case on the first call made from onCreate's
     * showTicketState before the extras are read.
     */
    private void populateTrip()
    {
        if (trip != null)
        {
            fromView.setText(appUtils.toTitleCase(trip.getSource()));
            toView.setText(appUtils.toTitleCase(trip.getDestination()));

            dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            String journeyDate = null;
            Date parsedDate;
            String formattedDate = null;
            String dayName = null;
            try
            {
                // Stored trip dates use dd-MMM-yyyy, the form onCancelled saves. The same
                // yy-MMM-dd split as in showCancelTicket then yields weekday, day and month
                // abbreviation, with the raw stored string as the fallback on any failure.
                journeyCalendar.setTime(dateFormat.parse(trip.getJourneyDate()));
                dateFormat = new SimpleDateFormat("yy-MMM-dd", Locale.US);
                parsedDate = dateFormat.parse(dateFormat.format(journeyCalendar.getTime()));
                formattedDate = dateFormat.format(journeyCalendar.getTime());
                dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                dayName = dateFormat.format(parsedDate);
                String month = formattedDate.split("-")[1];
                String day = formattedDate.split("-")[2];
                journeyDate = dayName + ", " + day + " " + month;
            } catch (Exception e)
            {
                e.printStackTrace();
                journeyDate = trip.getJourneyDate();
            }
            dateView.setText(journeyDate+" "+trip.getBoardingTime());
            ticketNumberView.setText(trip.getTicketNo());
            seatNosView.setText(trip.getSelectedSeats());
            boardingPointView.setText(trip.getBoardingPlace());
            boardingTimeView.setText(trip.getBoardingTime());
            busTypeView.setText(trip.getBusType());
            operatorView.setText(trip.getOperatorName());
            landmarkView.setText(appUtils.toTitleCase(trip.getLandmark()));
            boardingPointView.setText(trip.getBoardingPlace());
            reportingTimeView.setText(trip.getReportingTime());

            // The optional amounts follow one rule: null shows the samplebasefare resource, a
            // value already containing rupeestring is shown as is, and any other value gets the
            // prefix.
            if (trip.getAbhicash() != null && trip.getAbhicash().contains(getString(R.string.rupeestring)))
            {
                abhiCashView.setText(trip.getAbhicash());
            } else if (trip.getAbhicash() != null && !trip.getAbhicash().contains(getString(R.string.rupeestring)))
            {
                abhiCashView.setText(getString(R.string.rupeestring) + trip.getAbhicash());
            } else
            {
                abhiCashView.setText(getString(R.string.samplebasefare));
            }

            if (trip.getServiceTaxAmount() != null && trip.getServiceTaxAmount().contains(getString(R.string.rupeestring)))
            {
                serviceTaxView.setText(trip.getServiceTaxAmount());
            } else if (trip.getServiceTaxAmount() != null && !trip.getServiceTaxAmount().contains(getString(R.string.rupeestring)))
            {
                serviceTaxView.setText(getString(R.string.rupeestring) + trip.getServiceTaxAmount());
            } else
            {
                serviceTaxView.setText(getString(R.string.samplebasefare));
            }

            if (trip.getInsuranceAmt() != null && trip.getInsuranceAmt().contains(getString(R.string.rupeestring)))
            {
                insuranceView.setText(trip.getInsuranceAmt());
            } else if (trip.getInsuranceAmt() != null && !trip.getInsuranceAmt().contains(getString(R.string.rupeestring)))
            {
                insuranceView.setText(getString(R.string.rupeestring) + trip.getInsuranceAmt());
            } else
            {
                insuranceView.setText(getString(R.string.samplebasefare));
            }

            if (trip.getDiscountAmt() != null && trip.getDiscountAmt().contains(getString(R.string.rupeestring)))
            {
                discountView.setText(trip.getDiscountAmt());
            } else if (trip.getDiscountAmt() != null && !trip.getDiscountAmt().contains(getString(R.string.rupeestring)))
            {
                discountView.setText(getString(R.string.rupeestring) + trip.getDiscountAmt());
            } else
            {
                discountView.setText(getString(R.string.samplebasefare));
            }

            // The total is written to both the bill section and the header fare. Any value without
            // the rupeestring marker is prefixed; unlike the rows above, there is no
            // samplebasefare case.
            if (trip.getTotalAmount() != null && trip.getTotalAmount().contains(getString(R.string.rupeestring)))
            {
                billFareView.setText(trip.getTotalAmount());
                fareView.setText(trip.getTotalAmount());
            } else
            {
                billFareView.setText(getString(R.string.rupeestring)+trip.getTotalAmount());
                fareView.setText(getString(R.string.rupeestring)+trip.getTotalAmount());
            }

            // Passenger rows are looked up by ticket number in the TripPassengers table, which
            // holds the rows onCancelled saves with their ticket column set. Any exception while
            // looking them up or building rows is only logged, and filling stops where it failed.
            if (trip.getTicketNo() != null)
            {
                try
                {

                    passengers = new ArrayList<>();
                    passengers = (ArrayList) SugarRecord.find(TripPassengers.class, "ticket=?", trip.getTicketNo());

                    if (passengers != null && passengers.size() > 0)
                    {
                        passengerLayout.setVisibility(View.VISIBLE);
                        // The heading counts stored rows: three rows give "Fare (For 3 seats)".
                        fareTitleView.setText("Fare (For " + passengers.size() + " seats)");

                        // Emptied first so that repeated calls (from onCreate and from
                        // showTicketState after a resend) do not stack duplicate rows.
                        passengerTable.removeAllViews();


                        LayoutInflater inflater = LayoutInflater.from(this);
                        for (int i = 0; i < passengers.size(); i++)
                        {
                            View mLinearView = inflater.inflate(R.layout.row_passengers_ticketdetail, null);
                            final TextView passengerName = (TextView) mLinearView.findViewById(R.id.nameTextView);
                            final TextView passengerGender = (TextView) mLinearView.findViewById(R.id.genderTextView);
                            final TextView passengerAge = (TextView) mLinearView.findViewById(R.id.ageTextView);
                            final TextView passengerSeat = (TextView) mLinearView.findViewById(R.id.seatNumTextView);

                            passengerName.setTypeface(appUtils.getRegularTypeface());
                            passengerGender.setTypeface(appUtils.getRegularTypeface());
                            passengerAge.setTypeface(appUtils.getRegularTypeface());
                            passengerGender.setTypeface(appUtils.getRegularTypeface());
                            passengerSeat.setTypeface(appUtils.getRegularTypeface());

                            passengerName.setText(String.valueOf(i + 1) + ". " + ((TripPassengers) passengers.get(i)).getPassenger_Name());
                            passengerSeat.setText(((TripPassengers) passengers.get(i)).getSeat_Num());
                            passengerGender.setText(((TripPassengers) passengers.get(i)).getGENDER_TYPE());
                            passengerAge.setText(((TripPassengers) passengers.get(i)).getAge());
                            passengerTable.addView(mLinearView);
                        }
                    } else
                    {
                        // With no stored rows, a single row is built from the trip's own name and
                        // full seat string, with age and gender hidden. Without a name, the whole
                        // passenger section is hidden.
                        if(trip.getName() != null)
                        {
                            passengerLayout.setVisibility(View.VISIBLE);

                            passengerTable.removeAllViews();
                            LayoutInflater inflater = LayoutInflater.from(this);

                            View mLinearView = inflater.inflate(R.layout.row_passengers_ticketdetail, null);
                            final TextView passengerName = (TextView) mLinearView.findViewById(R.id.nameTextView);
                            final TextView passengerGender = (TextView) mLinearView.findViewById(R.id.genderTextView);
                            final TextView passengerAge = (TextView) mLinearView.findViewById(R.id.ageTextView);
                            final TextView passengerSeat = (TextView) mLinearView.findViewById(R.id.seatNumTextView);

                            passengerName.setTypeface(appUtils.getRegularTypeface());
                            passengerGender.setTypeface(appUtils.getRegularTypeface());
                            passengerAge.setTypeface(appUtils.getRegularTypeface());
                            passengerGender.setTypeface(appUtils.getRegularTypeface());
                            passengerSeat.setTypeface(appUtils.getRegularTypeface());

                            passengerName.setText(String.valueOf(1) + ". " + trip.getName());
                            passengerSeat.setText(trip.getSelectedSeats());
                            passengerGender.setVisibility(View.GONE);
                            passengerAge.setVisibility(View.GONE);
                            passengerTable.addView(mLinearView);

                        } else {
                            passengerLayout.setVisibility(View.GONE);

                        }

                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // This runs after the section fill and last in showTicketState, so it overrides the
            // buttons that method just made visible: only trips whose type matches the upcoming
            // string (ignoring case) keep cancel and resend.
            if (!trip.getType().equalsIgnoreCase(getString(R.string.upcoming)))
            {
                cancelButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.GONE);
                confirmCancelLayout.setVisibility(View.GONE);
                bookAgainButton.setVisibility(View.GONE);
            } else
            {
                cancelButton.setVisibility(View.VISIBLE);
                resendButton.setVisibility(View.VISIBLE);
                confirmCancelLayout.setVisibility(View.GONE);
                bookAgainButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Each of the five show...State methods sets the visibility of all five panels (detail,
     * resend, cancellation and confirmation cards, plus errorView), so exactly one of them is
     * visible afterwards. Each also sets the action buttons. In the cancel state, the yes/no block
     * is the only action shown.
     */
    private void showCancelState()
    {
        detailCard.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        resendCard.setVisibility(View.GONE);
        confirmationCard.setVisibility(View.GONE);
        cancellationCard.setVisibility(View.VISIBLE);
        confirmCancelLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        bookAgainButton.setVisibility(View.GONE);
        titleView.setText(appUtils.toTitleCase(getString(R.string.cancelTicket)));
    }

    /**
     * Used after a successful confirm, and when a reply fails after a confirm. Book-again is the
     * only button left visible.
     */
    private void showConfirmState()
    {
        detailCard.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        resendCard.setVisibility(View.GONE);
        cancellationCard.setVisibility(View.GONE);
        confirmationCard.setVisibility(View.VISIBLE);
        bookAgainButton.setVisibility(View.VISIBLE);
        confirmCancelLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        titleView.setText(appUtils.toTitleCase(getString(R.string.confirmation)));
    }


    /**
     * Returns to the plain ticket view. It clears mode so the next resend tap opens the form
     * again, empties the email field, and sets the title from the trip type. It then calls
     * populateTrip, whose button rules for non-upcoming trips win because it runs last.
     */
    private void showTicketState()
    {
        mode = null;
        if(emailEdit != null)
        {
            emailEdit.setText("");
        }
        detailCard.setVisibility(View.VISIBLE);
        cancellationCard.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        resendCard.setVisibility(View.GONE);
        confirmationCard.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        confirmCancelLayout.setVisibility(View.GONE);
        resendButton.setVisibility(View.VISIBLE);
        bookAgainButton.setVisibility(View.GONE);


        if(trip != null)
        {
            // A type matching none of the three strings leaves the title unchanged.
            if(trip.getType().equalsIgnoreCase(getString(R.string.upcoming)))
            {
                titleView.setText(appUtils.toTitleCase(getString(R.string.upcoming_trips) + " Ticket Details"));
            }else if(trip.getType().equalsIgnoreCase(getString(R.string.past)))
            {
                titleView.setText(appUtils.toTitleCase(getString(R.string.past_trips) + " Ticket Details"));
            }else if(trip.getType().equalsIgnoreCase(getString(R.string.cancelled)))
            {
                titleView.setText(appUtils.toTitleCase(getString(R.string.cancelled_trips) + " Ticket Details"));
            }
        }
        populateTrip();
    }

    /**
     * Leaves the title and the error text unchanged; each caller writes errorView's text itself,
     * before or after calling this.
     */
    private void showErrorState()
    {

        detailCard.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        resendCard.setVisibility(View.GONE);
        cancellationCard.setVisibility(View.GONE);
        confirmationCard.setVisibility(View.GONE);
        confirmCancelLayout.setVisibility(View.GONE);
        bookAgainButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Shows a message with a single OK button, and tapping outside does not close it. The dialog
     * is kept in alertDialog so onDestroy can dismiss it. Each call replaces that reference, so
     * only the latest dialog is tracked.
     */
    private void showAlert(String message)
    {

        // Skipped while the activity is finishing, so a callback that arrives during teardown does
        // not try to show a dialog.
        if (!isFinishing()) {
            // create an alert builder

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            alertDialog = builder.create();
            alertDialog.setMessage(message);

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        }
    }

    /**
     * The resend button stays visible so that a second tap, now with mode set to resendticket,
     * validates the entry and sends the request.
     */
    private void showResendState()
    {
        detailCard.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        resendCard.setVisibility(View.VISIBLE);
        cancellationCard.setVisibility(View.GONE);
        confirmationCard.setVisibility(View.GONE);
        confirmCancelLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        resendButton.setVisibility(View.VISIBLE);
        bookAgainButton.setVisibility(View.GONE);
        titleView.setText(appUtils.toTitleCase(getString(R.string.resendticket)));
    }


    /**
     * Answers both cancel fetches. While detailsSaved is false, the reply is the preview for the
     * ticket on screen and is displayed. Once onConfirmed has set detailsSaved, the reply
     * describes the ticket under its new PNR. It is then written to the local store as a new
     * upcoming trip with one TripPassengers row per passenger, and the screen is left unchanged.
     */
    @Override
    public void onCancelled(CancelTicketResponse response)
    {

        dismissProgress();

        // Only a status equal to Success, ignoring case, counts as success; a null reply or a null
        // status takes the error branch.
        if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success"))
        {

            if (!detailsSaved)
            {
                cancelResponse = response;
                showCancelTicket();
            } else
            {
                // A fresh object saved as a new row; the record of the original ticket, which
                // onConfirmed updates, is not touched here.
                savedTrip = new ABTrip();

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                try
                {
                    // Reply dates arrive as dd-MM-yyyy, but stored trips use dd-MMM-yyyy, the
                    // pattern that populateTrip and book-again parse. On a ParseException the raw
                    // string is stored instead, and those readers fall back to showing or sending
                    // it unchanged.
                    c.setTime(df.parse(response.getTicketdetails().getJourney_Date()));
                    DateFormat dfs = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    savedTrip.setJourneyDate(dfs.format(c.getTime()));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                    savedTrip.setJourneyDate(response.getTicketdetails().getJourney_Date());
                }

                // Typed upcoming, so when populateTrip later shows this record it offers cancel
                // and resend.
                savedTrip.setType(this.getResources().getString(R.string.upcoming));
                savedTrip.setBoardingPlace(response.getTicketdetails().getBoarding_Place_Name());
                savedTrip.setBoardingTime(response.getTicketdetails().getBoarding_time());
                savedTrip.setBusType(appUtils.toTitleCase(response.getTicketdetails().getLayouttype()));
                savedTrip.setSource(response.getTicketdetails().getSource_name());
                savedTrip.setDestination(response.getTicketdetails().getDest_name());
                savedTrip.setName(response.getTicketdetails().getName());
                savedTrip.setOperatorName(response.getTicketdetails().getOperatorname());
                savedTrip.setStartTime(response.getTicketdetails().getBus_Start_Time());
                savedTrip.setTotalAmount(response.getTicketdetails().getCollect_amt());
                savedTrip.setTicketNo(response.getTicketdetails().getTicketnumber());
                // Adult_Seats becomes the seat string shown for this trip and used by
                // populateTrip's single-row fallback.
                savedTrip.setSelectedSeats(response.getTicketdetails().getAdult_Seats());

                // The ids were gathered in onConfirmed from the confirm reply or the original
                // stored trip. When both are null, the new record keeps ABTrip's defaults.
                if (sourceId != null)
                {
                    savedTrip.setSourceid(sourceId);
                }

                if (destinationId != null)
                {
                    savedTrip.setDestinationid(destinationId);

                }


                // The cancel button requires a phone number on the trip, so one is copied from the
                // trip on screen or, in the cancel entry, from mobileNum.
                if (trip != null && trip.getPhone_number() != null)
                {
                    savedTrip.setPhone_number(trip.getPhone_number());
                } else
                {
                    savedTrip.setPhone_number(mobileNum);
                }

                // Optional fields are set only when the reply carries them; otherwise ABTrip's own
                // defaults remain.
                if (response.getTicketdetails() != null && response.getTicketdetails().getLandmark() != null)
                {
                    savedTrip.setLandmark(response.getTicketdetails().getLandmark());
                }

                if (response.getTicketdetails() != null && response.getTicketdetails().getService_Tax_Amount() != null)
                {
                    savedTrip.setServiceTaxAmount(response.getTicketdetails().getService_Tax_Amount());
                }

                if (response.getTicketdetails() != null && response.getTicketdetails().getDiscount_Amt() != null)
                {
                    savedTrip.setDiscountAmt(response.getTicketdetails().getDiscount_Amt());
                }

                if (response.getTicketdetails() != null && response.getTicketdetails().getReportingTime() != null)
                {
                    savedTrip.setReportingTime(response.getTicketdetails().getReportingTime());
                }

                if (response.getTicketdetails() != null && response.getTicketdetails().getInsuranceAmt() != null)
                {
                    savedTrip.setInsuranceAmt(response.getTicketdetails().getInsuranceAmt());
                }

                if (response.getTicketdetails() != null && response.getTicketdetails().getAbhicash() != null)
                {
                    savedTrip.setAbhicash(response.getTicketdetails().getAbhicash());
                }


                // Saved before its passengers, which link to it only through the ticket number
                // string.
                savedTrip.save();


                // One TripPassengers row per passenger in the reply. Null name, age, gender or
                // seat values are stored as empty strings.
                for (ABCancelPassengerDetails passenger : response.getPassengerdetails())
                {

                    TripPassengers passengerSeat = new TripPassengers();

                    if (passenger.getAge() != null)
                    {
                        passengerSeat.setAge(passenger.getAge());
                    } else
                    {
                        passengerSeat.setAge("");
                    }

                    if (passenger.getGENDER_TYPE() != null)
                    {
                        passengerSeat.setGENDER_TYPE(passenger.getGENDER_TYPE());
                    } else
                    {
                        passengerSeat.setGENDER_TYPE("");
                    }

                    if (passenger.getPassenger_Name() != null)
                    {
                        passengerSeat.setPassenger_Name(passenger.getPassenger_Name());
                    } else
                    {
                        passengerSeat.setPassenger_Name("");
                    }

                    if (passenger.getSeat_Num() != null)
                    {
                        passengerSeat.setSeat_Num(passenger.getSeat_Num());
                    } else
                    {
                        passengerSeat.setSeat_Num("");
                    }


                    // Passenger rows are keyed by the new trip's ticket number. populateTrip reads
                    // them back through the "ticket" column.
                    if (savedTrip.getTicketNo() != null)
                    {
                        passengerSeat.setTicket(savedTrip.getTicketNo());
                    } else if (response.getTicketdetails() != null && response.getTicketdetails().getTicketnumber() != null)
                    {
                        passengerSeat.setTicket(response.getTicketdetails().getTicketnumber());
                    } else
                    {
                        passengerSeat.setTicket("");
                    }

                    passengerSeat.save();
                }

                detailsSaved = true;
            }

        } else
        {
            // A failed preview replaces the screen with the error text. When the server sends no
            // message, the retreive_ticket_error resource is used instead.
            if(!detailsSaved)
            {
                showErrorState();
                errorView.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.retreive_ticket_error));
            } else {
                // The cancellation itself succeeded, so its confirmation stays shown.
                showConfirmState();
                errorView.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
            }

        }
    }

    /**
     * A failure to fetch cancel details replaces the screen with the generic error; after a
     * confirmed cancel (the refetch of a new PNR) the confirmation stays.
     */
    @Override
    public void onCancelTicketError(String error)
    {
        dismissProgress();
        if (detailsSaved) return;
        showErrorState();
        errorView.setText(getString(R.string.something_went_wrong));
    }

    /**
     * A resend failure only shows an alert. The resend form stays open with the entered value, so
     * another tap retries.
     */
    @Override
    public void onResendError(String errorString)
    {
        dismissProgress();
        errorString = errorString == null ? getString(R.string.something_went_wrong) : errorString;
        showAlert(errorString);
    }

    /**
     * Handles the confirm reply in three outcomes. Success fills and shows the confirmation,
     * refetches under a new PNR when one is given, and marks the original stored trip cancelled.
     * An already-cancelled reply shows the error text and updates the stored trip the same way,
     * using the sent request. Any other failure only alerts and leaves the preview on screen.
     */
    @Override
    public void onConfirmed(ConfirmCancelResponse response)
    {
        dismissProgress();

        if (response != null)
        {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success"))
            {

                if (response.getMessage() != null)
                {
                    showAlert(response.getMessage());
                } else
                {
                    showAlert(getString(R.string.cancel_success));
                }

                cancelled = true;

                // Refund and cancelled seats come from the confirm reply. Boarding, bus, operator
                // and start-time details come from the preview still held in cancelResponse.
                refundFareView.setText(getString(R.string.rupeestring)+response.getReturn_amount());
                cancelledSeatsView.setText(response.getCancelled_seats());
                confirmBoardingPointView.setText(cancelResponse.getTicketdetails().getBoarding_Place_Name());
                confirmBoardingTimeView.setText(cancelResponse.getTicketdetails().getBoarding_time());
                confirmBusTypeView.setText(cancelResponse.getTicketdetails().getLayouttype());
                confirmOperatorView.setText(cancelResponse.getTicketdetails().getOperatorname());
                confirmBusStartView.setText(cancelResponse.getTicketdetails().getBus_Start_Time());
                confirmPassengerView.setText(response.getName());
                // Station ids from the reply are taken when present; the stored-trip lookup
                // further down overwrites them whenever the stored trip has its own.
                if(response.getSource_Id() != null)
                {
                    sourceId = response.getSource_Id();
                }

                if(response.getDestination_Id() != null)
                {
                    destinationId = response.getDestination_Id();
                }

                showConfirmState();

                // A new PNR is shown. When a stored trip exists for the original ticket and the
                // network is up, the new PNR is also fetched through cancelTicket with
                // detailsSaved set, so onCancelled saves it locally as a new trip.
                if (response.getNewPNR() != null)
                {
                    newPnrView.setText(response.getNewPNR());
                    newPnrTitleView.setVisibility(View.VISIBLE);
                    newPnrView.setVisibility(View.VISIBLE);

                    List storedTrips = null;

                    try
                    {
                        storedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelResponse.getTicketdetails().getTicketnumber());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    if (storedTrips != null && storedTrips.size() > 0)
                    {
                        savedTrip = (ABTrip) storedTrips.get(0);
                    }

                    if (savedTrip != null)
                    {

                        if (appUtils.isNetworkAvailable())
                        {
                            // The confirm request is reused with the new PNR and the reply's
                            // mobile number; its cancel_seats and seatsflag values remain from the
                            // confirm.
                            request.setKey("");
                            request.setTicket_num(response.getNewPNR());
                            request.setPhonenum(response.getMobile());
                            // Set before the call so that the reply, whether success or error, is
                            // handled as a save rather than as a new preview.
                            detailsSaved = true;
                            showProgress();
                            BookingApiClient.getInstance(this).cancelTicket(request, this);
                        } else
                        {
                            showAlert(getString(R.string.no_internet_connection));
                        }
                    }
                } else
                {
                    newPnrView.setVisibility(View.GONE);
                    newPnrTitleView.setVisibility(View.GONE);
                }

                // Updates the stored trip of the original ticket. Its type becomes cancelled, its
                // seats become the cancelled seats when the reply lists them, and its total
                // becomes the refund amount when given.
                List storedTrips = null;
                try
                {
                    storedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelResponse.getTicketdetails().getTicketnumber());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (storedTrips != null && storedTrips.size() > 0)
                {
                    savedTrip = (ABTrip) storedTrips.get(0);
                }

                if (savedTrip != null)
                {

                    // Stored station ids take precedence over the ones from the reply when
                    // present.
                    if (savedTrip.getSourceid() != null)
                    {
                        sourceId = savedTrip.getSourceid();
                    }

                    if (savedTrip.getDestinationid() != null)
                    {
                        destinationId = savedTrip.getDestinationid();
                    }

                    if(response.getCancelled_seats() != null)
                    {
                        savedTrip.setSelectedSeats(response.getCancelled_seats());
                    }

                    if(response.getReturn_amount() != null)
                    {
                        savedTrip.setTotalAmount(response.getReturn_amount());
                    }

                    savedTrip.setType(getString(R.string.cancelled));
                    savedTrip.save();
                    // Passenger rows of the original ticket, found by its number before any are
                    // deleted.
                    passengers = (ArrayList) SugarRecord.find(TripPassengers.class, "ticket=?", cancelResponse.getTicketdetails().getTicketnumber());

                    String[] partialcancelseats;

                    // With a new PNR, the original ticket keeps only the passengers of cancelled
                    // seats: each row whose seat is not in the comma-split Cancelled_seats is
                    // deleted. For example, rows for seats 4, 5 and 6 with Cancelled_seats "4,6"
                    // lose seat 5. Entries are compared exactly, with no trimming. Without a new
                    // PNR, all rows stay.
                    if (response.getNewPNR() != null && response.getNewPNR().length() > 0)
                    {
                        if (passengers != null && passengers.size() > 0)
                        {
                            for (int i = 0; i < passengers.size(); i++)
                            {

                                if (response.getCancelled_seats().contains(","))
                                {
                                    partialcancelseats = response.getCancelled_seats().split(",");
                                } else
                                {
                                    partialcancelseats = new String[1];
                                    partialcancelseats[0] = response.getCancelled_seats();
                                }

                                for (int j = 0; j < partialcancelseats.length; j++)
                                {

                                    if (!Arrays.asList(partialcancelseats).contains(((TripPassengers) passengers.get(i)).getSeat_Num()))
                                    {
                                        ((TripPassengers) passengers.get(i)).delete();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Reloaded so that passengers lists only the rows that remain.
                    passengers = (ArrayList) SugarRecord.find(TripPassengers.class, "ticket=?", cancelResponse.getTicketdetails().getTicketnumber());

                }

            } else
            {
                // Separates a ticket the server reports as already cancelled (Is_already_cancelled
                // equal to yes, ignoring case) from every other failure.
                errorView.setVisibility(View.VISIBLE);
                if(response.getIs_already_cancelled() != null && response.getIs_already_cancelled().equalsIgnoreCase("yes"))
                {

                    if (response.getMessage() != null)
                    {
                        errorView.setText(response.getMessage());
                    } else
                    {
                        errorView.setText(getString(R.string.alreadycancel_error));
                    }

                    // Treated like a successful cancel for the back-press result and for
                    // book-again.
                    cancelled = true;

                    showErrorState();

                    List storedTrips = null;
                    try
                    {
                        storedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelResponse.getTicketdetails().getTicketnumber());

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    if (storedTrips != null && storedTrips.size() > 0)
                    {
                        savedTrip = (ABTrip) storedTrips.get(0);
                    }

                    if (savedTrip != null)
                    {
                        if (savedTrip.getSourceid() != null)
                        {
                            sourceId = savedTrip.getSourceid();
                        }

                        if (savedTrip.getDestinationid() != null)
                        {
                            destinationId = savedTrip.getDestinationid();
                        }

                        // Seats come from the cancel_seats of the sent request rather than from
                        // the reply; only the refund amount and the new PNR are read from the
                        // reply here.
                        if(request.getCancel_seats() != null)
                        {
                            savedTrip.setSelectedSeats(request.getCancel_seats());
                        }

                        if(response.getReturn_amount() != null)
                        {
                            savedTrip.setTotalAmount(response.getReturn_amount());
                        }

                        savedTrip.setType(getString(R.string.cancelled));
                        savedTrip.save();
                        passengers = (ArrayList) SugarRecord.find(TripPassengers.class, "ticket=?", cancelResponse.getTicketdetails().getTicketnumber());

                        String[] partialcancelseats;

                        if (response.getNewPNR() != null && response.getNewPNR().length() > 0)
                        {
                            if (passengers != null && passengers.size() > 0)
                            {
                                for (int i = 0; i < passengers.size(); i++)
                                {

                                    // Same trimming as the success path, but driven by the seat
                                    // list that was sent.
                                    if (request.getCancel_seats() != null && request.getCancel_seats().contains(","))
                                    {
                                        partialcancelseats = request.getCancel_seats().split(",");
                                    } else
                                    {
                                        partialcancelseats = new String[1];
                                        partialcancelseats[0] = request.getCancel_seats();
                                    }

                                    for (int j = 0; j < partialcancelseats.length; j++)
                                    {

                                        if (!Arrays.asList(partialcancelseats).contains(((TripPassengers) passengers.get(i)).getSeat_Num()))
                                        {
                                            ((TripPassengers) passengers.get(i)).delete();
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        passengers = (ArrayList) SugarRecord.find(TripPassengers.class, "ticket=?", cancelResponse.getTicketdetails().getTicketnumber());

                    }
                } else
                {
                    // Any other failure only alerts; the cancel preview stays open, so the yes
                    // button can be pressed again.
                    if (response.getMessage() != null)
                    {
                        showAlert(response.getMessage());
                    } else
                    {
                        showAlert(getString(R.string.cancel_error));
                    }
                }

            }
        } else
        {
            // A null reply only alerts, and the screen and state stay as they were.
            showAlert(getString(R.string.something_went_wrong));
        }
    }

    /**
     * A transport failure alerts without changing the screen or any field.
     */
    @Override
    public void onConfirmCancelError(String errorString)
    {

        dismissProgress();
        errorString = errorString == null ? getString(R.string.something_went_wrong) : errorString;
        showAlert(errorString);
    }



    /**
     * From the cancel entry, back press always finishes with result 1001 and the is_cancelled
     * extra. Otherwise, in the plain view or after a cancellation, it finishes with result 1003,
     * and in cancel or resend mode it returns to the ticket view. In bookagain mode with cancelled
     * false, it does nothing.
     */
    @Override
    public void onBackPressed()
    {
        if (!busy)
        {

            if (!origin.equalsIgnoreCase("ABCancelTicketFragment"))
            {
                if (mode == null || cancelled)
                {
                    Intent i = new Intent();
                    setResult(1003, i);
                    finish();
                } else if(mode != null && mode.equalsIgnoreCase(getString(R.string.cancelTicket)))
                {
                    showTicketState();
                } else if(mode != null && mode.equalsIgnoreCase(getString(R.string.resendticket)))
                {
                    showTicketState();
                }

            } else
            {
                Intent i = new Intent();
                i.putExtra("is_cancelled", cancelled);
                setResult(1001, i);
                finish();
            }
        }
    }

    /**
     * Binds every view, applies fonts, reads the intent extras and installs the button listeners.
     * Views must be bound before the first show...State call. Because showTicketState runs before
     * trip is read, the detail card is filled only by the later populateTrip call or by the cancel
     * entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);

        // appUtils is needed by nearly every view setup below, so it is obtained first.
        appUtils = AppUtils.getInstance(this);
        // State starts fresh on every creation; nothing is restored from savedInstanceState.
        mode = null;
        selectedSeats = new ArrayList();
        journeyCalendar = Calendar.getInstance();
        resent = false;
        busy = false;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));


        titleView = findViewById(R.id.titleTextView);
        ImageView backButton = findViewById(R.id.backImageView);
        titleView.setTypeface(appUtils.getTitleFont());

        errorView = findViewById(R.id.errorTextView);
        errorView.setTypeface(appUtils.getTitleFont());

        detailCard = findViewById(R.id.detailLayout);
        resendCard = findViewById(R.id.resendLayout);
        cancellationCard = findViewById(R.id.cancelationLayout);
        confirmationCard = findViewById(R.id.confirmationLayout);
        passengersLayout = findViewById(R.id.passengersLayout);
        passengerTable = findViewById(R.id.passengerTable);

        cancelButton = findViewById(R.id.cancelButton);
        resendButton = findViewById(R.id.resendButton);
        bookAgainButton = findViewById(R.id.bookagainButton);
        Button yesButton = findViewById(R.id.yesButton);

        TextView cancelOptionTextView = findViewById(R.id.wantocancelTextView);
        confirmCancelLayout = findViewById(R.id.confirmCancelButton);
        cancelOptionTextView.setTypeface(appUtils.getRegularTypeface());

        fromView = findViewById(R.id.tripsFromTextView);
        toView = findViewById(R.id.tripsToTextView);
        fareView = findViewById(R.id.fareTextView);
        TextView ticketNumberTitleTextView = findViewById(R.id.ticketnumberTitleTextView);
        ticketNumberView = findViewById(R.id.ticketnumberTextView);
        TextView timeTitleTextView = findViewById(R.id.timeTitleTextView);
        dateView = findViewById(R.id.dateTextView);
        TextView landmarkTitleTextView = findViewById(R.id.landmarkTitleTextView);
        landmarkView = findViewById(R.id.landmarkTextView);

        fromView.setTypeface(appUtils.getTitleFont());
        toView.setTypeface(appUtils.getTitleFont());
        fareView.setTypeface(appUtils.getTitleFont());
        ticketNumberTitleTextView.setTypeface(appUtils.getTitleFont());
        ticketNumberView.setTypeface(appUtils.getRegularTypeface());
        timeTitleTextView.setTypeface(appUtils.getTitleFont());
        dateView.setTypeface(appUtils.getRegularTypeface());
        landmarkTitleTextView.setTypeface(appUtils.getTitleFont());
        landmarkView.setTypeface(appUtils.getRegularTypeface());

        TextView passengersTitle = findViewById(R.id.passengersTitle);
        TextView boardingDetailsTitle = findViewById(R.id.boardingDetailsTitle);
        TextView billDetailsTitle = findViewById(R.id.billDetailsTitle);
        billFareView = findViewById(R.id.billdetailsfareTextView);

        passengersTitle.setTypeface(appUtils.getTitleFont());
        boardingDetailsTitle.setTypeface(appUtils.getTitleFont());
        billDetailsTitle.setTypeface(appUtils.getTitleFont());
        billFareView.setTypeface(appUtils.getTitleFont());

        cancelPassengerLayout = findViewById(R.id.cancelpassengerCompleteLayout);

        TextView seatTitleTextView = findViewById(R.id.seatNosTitleTextView);
        seatNosView = findViewById(R.id.seatNosTextView);
        TextView boardingPointTitleTextView = findViewById(R.id.boardingPointTitleTextView);
        boardingPointView = findViewById(R.id.boardingPointTextView);
        TextView boardingTimeTitleTextView = findViewById(R.id.boardingTimeTitleTextView);
        boardingTimeView = findViewById(R.id.boardingTimeTextView);
        TextView reportingTimeTitleTextView = findViewById(R.id.reportingTimeTitleTextView);
        reportingTimeView = findViewById(R.id.reportingTimeTextView);
        TextView busTypeTitleTextView = findViewById(R.id.busTypeTitleTextView);
        busTypeView = findViewById(R.id.busTypeTextView);
        TextView operatorTitleTextView = findViewById(R.id.operatornameTitleTextView);
        operatorView = findViewById(R.id.operatornameTextView);
        TextView discountTitleTextView = findViewById(R.id.discountTitleTextView);
        discountView = findViewById(R.id.discountTextView);
        TextView abhicashTitleTextView = findViewById(R.id.abhicashamountTitleTextView);
        abhiCashView = findViewById(R.id.abhicashamountTextView);
        TextView serviceTaxTitleTextView = findViewById(R.id.serviceTaxTitleTextView);
        serviceTaxView = findViewById(R.id.serviceTaxTextView);
        TextView insuranceTitleTextView = findViewById(R.id.insuranceTitleTextView);
        insuranceView = findViewById(R.id.insuranceTextView);
        // Its text is replaced in populateTrip with the stored passenger count.
        fareTitleView = findViewById(R.id.fare_for_6_seats_TitleTextView);
        TextView nameTitleTextView = findViewById(R.id.nameTitleTextView);
        TextView genderTitleTextView = findViewById(R.id.genderTitleTextView);
        TextView ageTitleTextView = findViewById(R.id.ageTitleTextView);
        TextView seatNoTitleTextView = findViewById(R.id.seatNumTitleTextView);

        cancellationPolicyLayout = findViewById(R.id.cancelationPolacyLayout);
        policyDivider = findViewById(R.id.policy_divider);

        fareTitleView.setTypeface(appUtils.getTitleFont());
        seatTitleTextView.setTypeface(appUtils.getTitleFont());
        seatNosView.setTypeface(appUtils.getRegularTypeface());
        boardingPointTitleTextView.setTypeface(appUtils.getTitleFont());
        boardingPointView.setTypeface(appUtils.getRegularTypeface());
        boardingTimeTitleTextView.setTypeface(appUtils.getTitleFont());
        boardingTimeView.setTypeface(appUtils.getRegularTypeface());
        reportingTimeTitleTextView.setTypeface(appUtils.getTitleFont());
        reportingTimeView.setTypeface(appUtils.getRegularTypeface());
        busTypeTitleTextView.setTypeface(appUtils.getTitleFont());
        busTypeView.setTypeface(appUtils.getRegularTypeface());
        operatorTitleTextView.setTypeface(appUtils.getTitleFont());
        operatorView.setTypeface(appUtils.getRegularTypeface());
        discountTitleTextView.setTypeface(appUtils.getTitleFont());
        discountView.setTypeface(appUtils.getRegularTypeface());
        abhicashTitleTextView.setTypeface(appUtils.getTitleFont());
        abhiCashView.setTypeface(appUtils.getRegularTypeface());
        serviceTaxTitleTextView.setTypeface(appUtils.getTitleFont());
        serviceTaxView.setTypeface(appUtils.getRegularTypeface());
        insuranceTitleTextView.setTypeface(appUtils.getTitleFont());
        insuranceView.setTypeface(appUtils.getRegularTypeface());
        nameTitleTextView.setTypeface(appUtils.getTitleFont());
        genderTitleTextView.setTypeface(appUtils.getTitleFont());
        ageTitleTextView.setTypeface(appUtils.getTitleFont());
        seatNoTitleTextView.setTypeface(appUtils.getTitleFont());

        //Resend Ticket Details
        TextView resendTicketTitle = findViewById(R.id.resendTicketTextView);
        emailEdit = findViewById(R.id.emailEditText);
        resendTicketTitle.setTypeface(appUtils.getTitleFont());

        //Cancel Ticket Details
        passengerLayout = findViewById(R.id.passengerCompleteLayout);

        cancelPolicyLayout = findViewById(R.id.cancelpolicyLayout);
        TextView cancelTicketTitle = findViewById(R.id.cancelJourneyTextView);
        TextView fareDetailsTitle = findViewById(R.id.fareDetailsTextView);
        TextView totalFareTitle = findViewById(R.id.totalfareTitleTextView);
        totalFareView = findViewById(R.id.totalfareTextView);
        TextView ticketFareTitle = findViewById(R.id.ticketfareTitleTextView);
        ticketFareView = findViewById(R.id.ticketfareTextView);
        TextView chargesTitle = findViewById(R.id.chargesTitleTextView);
        chargesView = findViewById(R.id.chargesTextView);
        TextView discountchargesTitle = findViewById(R.id.discountchargesTitleTextView);
        discountChargesView = findViewById(R.id.discountchargesTextView);
        refundView = findViewById(R.id.approxrefundTextView);
        TextView cancelpolicyTitle = findViewById(R.id.passengerdetailsTextView);
        TextView busstartTimeTitle = findViewById(R.id.busstarttimeTextView);
        selectAllLayout = findViewById(R.id.selectallLinearLayout);
        selectAllImage = findViewById(R.id.selectAllImageview);
        TextView selectallTitle = findViewById(R.id.selectallTextView);
        partialLayout = findViewById(R.id.partialLayout);
        TextView passengernameTitle = findViewById(R.id.passengernameTitleTextView);
        TextView passengerseatTitle = findViewById(R.id.passengerseatTitleTextView);
        TextView passengergenderTitle = findViewById(R.id.passengergenderTitleTextView);
        TextView passengerageTitle = findViewById(R.id.passengerageTitleTextView);

        cancelTicketTitle.setTypeface(appUtils.getTitleFont());
        fareDetailsTitle.setTypeface(appUtils.getTitleFont());
        totalFareTitle.setTypeface(appUtils.getRegularTypeface());
        totalFareView.setTypeface(appUtils.getRegularTypeface());
        ticketFareTitle.setTypeface(appUtils.getRegularTypeface());
        ticketFareView.setTypeface(appUtils.getRegularTypeface());
        chargesTitle.setTypeface(appUtils.getRegularTypeface());
        chargesView.setTypeface(appUtils.getRegularTypeface());
        discountchargesTitle.setTypeface(appUtils.getRegularTypeface());
        discountChargesView.setTypeface(appUtils.getRegularTypeface());
        refundView.setTypeface(appUtils.getTitleFont());
        cancelpolicyTitle.setTypeface(appUtils.getTitleFont());
        busstartTimeTitle.setTypeface(appUtils.getRegularTypeface());
        selectallTitle.setTypeface(appUtils.getRegularTypeface());
        passengernameTitle.setTypeface(appUtils.getTitleFont());
        passengergenderTitle.setTypeface(appUtils.getTitleFont());
        passengerageTitle.setTypeface(appUtils.getTitleFont());
        passengerseatTitle.setTypeface(appUtils.getTitleFont());

        //Confirmation Details
        TextView confirmationTicketTitle = findViewById(R.id.confirmationDetailsTitle);
        newPnrTitleView = findViewById(R.id.newpnrTitleTextView);
        TextView confirmCancelledSeatsTitleView = findViewById(R.id.cancelledseatNosTitleTextView);
        TextView confirmBoardingPointTitleView = findViewById(R.id.confirmboardingPointTitleTextView);
        TextView confirmBoardingTimeTitleView = findViewById(R.id.confirmboardingTimeTitleTextView);
        TextView confirmBusTypeTitleView = findViewById(R.id.confirmbusTypeTitleTextView);
        TextView confirmOperatorTitleView = findViewById(R.id.confirmoperatornameTitleTextView);
        TextView confirmBusStartTitleView = findViewById(R.id.confirmbusstartTitleTextView);
        TextView confirmPassengerTitleView = findViewById(R.id.confirmpassengernameTitleTextView);
        TextView refundTitle = findViewById(R.id.refundTitleTextView);
        newPnrView = findViewById(R.id.newpnrTextView);
        cancelledSeatsView = findViewById(R.id.cancelledseatNosTextView);
        confirmBoardingPointView = findViewById(R.id.confirmboardingPointTextView);
        confirmBoardingTimeView = findViewById(R.id.confirmboardingTimeTextView);
        confirmBusTypeView = findViewById(R.id.confirmbusTypeTextView);
        confirmOperatorView = findViewById(R.id.confirmoperatornameTextView);
        confirmBusStartView = findViewById(R.id.confirmbusstartTextView);
        confirmPassengerView = findViewById(R.id.confirmpassengernameTextView);
        refundFareView = findViewById(R.id.refundfareTextView);

        confirmationTicketTitle.setTypeface(appUtils.getTitleFont());
        refundFareView.setTypeface(appUtils.getTitleFont());
        refundTitle.setTypeface(appUtils.getTitleFont());
        newPnrTitleView.setTypeface(appUtils.getTitleFont());
        newPnrView.setTypeface(appUtils.getTitleFont());
        confirmCancelledSeatsTitleView.setTypeface(appUtils.getTitleFont());
        confirmBoardingPointTitleView.setTypeface(appUtils.getTitleFont());
        confirmBoardingTimeTitleView.setTypeface(appUtils.getTitleFont());
        confirmBusTypeTitleView.setTypeface(appUtils.getTitleFont());
        confirmOperatorTitleView.setTypeface(appUtils.getTitleFont());
        confirmBusStartTitleView.setTypeface(appUtils.getTitleFont());
        confirmPassengerTitleView.setTypeface(appUtils.getTitleFont());
        cancelledSeatsView.setTypeface(appUtils.getRegularTypeface());
        confirmBoardingPointView.setTypeface(appUtils.getRegularTypeface());
        confirmBoardingTimeView.setTypeface(appUtils.getRegularTypeface());
        confirmBusTypeView.setTypeface(appUtils.getRegularTypeface());
        confirmOperatorView.setTypeface(appUtils.getRegularTypeface());
        confirmBusStartView.setTypeface(appUtils.getRegularTypeface());
        confirmPassengerView.setTypeface(appUtils.getRegularTypeface());

        // Shows the detail panel first; with trip still null, the populateTrip call inside it
        // fills nothing yet.
        showTicketState();

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            origin = extras.getString("TAG");
            originScreen = extras.getString("Origin");

            // completeTrip is optional. The cancel entry can supply just the ticket and phone
            // numbers, and trip is then looked up in the local store below.
            trip = (ABTrip) extras.getSerializable("completeTrip");

            if (trip != null)
            {
                if (trip.getType().equalsIgnoreCase(getString(R.string.upcoming)))
                {

                    titleView.setText(appUtils.toTitleCase(getString(R.string.upcoming_trips)+" Ticket Details"));
                } else if (trip.getType().equalsIgnoreCase(getString(R.string.past)))
                {
                    titleView.setText(appUtils.toTitleCase(getString(R.string.past_trips)+" Ticket Details"));

                } else if (trip.getType().equalsIgnoreCase(getString(R.string.cancelled)))
                {
                    titleView.setText(appUtils.toTitleCase(getString(R.string.cancelled_trips)+" Ticket Details"));
                }
            }

            // Cancel entry: the preview arrives ready as the cancelTicketResponse extra, so no
            // request is made here. Setting mode to cancelTicket also keeps the later populateTrip
            // call from running.
            if (origin.equalsIgnoreCase("ABCancelTicketFragment"))
            {
                titleView.setText(appUtils.toTitleCase(getString(R.string.cancelTicket)));

                ticketNum = (String) extras.getSerializable("ticketNum");
                mobileNum = (String) extras.getSerializable("mobileNum");
                mode = getString(R.string.cancelTicket);

                cancelResponse = (CancelTicketResponse) extras.getSerializable("cancelTicketResponse");

                try
                {
                    // Looks up the stored trip for this ticket, so its phone number and station
                    // ids are available to the yes button and book-again. A failure is only logged
                    // and leaves trip as it came from the extras.
                    ArrayList storedTrips = (ArrayList) SugarRecord.find(ABTrip.class, "ticket_no = ? ", ticketNum);
                    if (storedTrips != null && storedTrips.size() > 0)
                    {
                        trip = (ABTrip) storedTrips.get(0);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                showCancelTicket();
            }
        }


        // Called a second time, after trip is known, to fill the detail card (not in the cancel
        // entry, whose card the preview filled). populateTrip clears its tables first, so calling
        // it repeatedly does not duplicate rows.
        if (mode == null) populateTrip();

        // Takes the same path as the system back key, then applies the back1/back2 transition.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
                overridePendingTransition(R.anim.back1, R.anim.back2);

            }
        });

        // Two-step button. The first tap (mode not resendticket) opens the resend form; the next
        // tap validates the entry and sends it. A successful reply returns to the ticket view
        // through onResent, which clears mode.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(mode != null && mode.equalsIgnoreCase(getString(R.string.resendticket)))
                {
                    appUtils.hideKeyboard(ABTripDetailViewFragment.this);
                    request = new ABRequest();

                    // The mobile field is the stored trip's phone number; without one, the request
                    // goes out with no mobile value set.
                    if (trip != null && trip.getPhone_number() != null)
                    {
                        request.setMobile(trip.getPhone_number());
                    }

                    // An empty entry is rejected. Otherwise the entry passes if it is ten
                    // characters long and starts with 6, 7, 8 or 9, or if appUtils.isValidEmail
                    // accepts it.
                    if(emailEdit.getText().toString().equalsIgnoreCase(""))
                    {
                        emailEdit.setError(getString(R.string.email_mobile_Emptyvalidation));
                        emailEdit.requestFocus();
                    } else if (!(((emailEdit.getText().toString().startsWith("6")) || (emailEdit.getText().toString().startsWith("7")) || (emailEdit.getText().toString().startsWith("8")) || (emailEdit.getText().toString().startsWith("9"))) && (emailEdit.getText().toString().length() == 10)) && !appUtils.isValidEmail(emailEdit.getText().toString()))
                    {
                        emailEdit.setError(getString(R.string.email_mobile_validation));
                        emailEdit.requestFocus();
                    } else
                    {
                        emailEdit.setError(null);
                        emailEdit.clearFocus();

                        // Routing is separate from validation: only exactly ten digits go to
                        // send_to_mobile, and every other accepted entry goes to send_to_email. So
                        // 9876543210 is sent as a mobile number.
                        if (emailEdit.getText().toString().matches("[0-9]+") && emailEdit.getText().toString().length() == 10)
                        {
                            request.setSend_to_mobile(emailEdit.getText().toString());
                        } else
                        {
                            request.setSend_to_email(emailEdit.getText().toString());
                        }

                        // The ticket number is read back from the detail card's text, which
                        // populateTrip filled from trip or showCancelTicket filled from the
                        // preview.
                        request.setTicket_no(ticketNumberView.getText().toString());

                        if (appUtils.isNetworkAvailable())
                        {
                            showProgress();
                            BookingApiClient.getInstance(ABTripDetailViewFragment.this).resendTicket(request, ABTripDetailViewFragment.this);
                        } else
                        {
                            showAlert(getString(R.string.no_internet_connection));
                        }
                    }
                }
                else{
                    mode = getString(R.string.resendticket);
                    showResendState();
                }
            }
        });

        // Ends the screen with a search request for the same route. With a trip, it returns result
        // 1003 with the trip's station ids, journey date and mode. Without a trip but with a
        // preview, it returns 1001 with sourceId, destinationId and the preview's date. Both put
        // is_cancelled in the bundle under the searchInfo extra; any exception is only logged and
        // the screen stays.
        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mode = getString(R.string.bookagain);
                try
                {
                    final Bundle bundle = new Bundle();
                    Intent resultIntent;
                    if(trip != null)
                    {
                        ABSearchData searchData = new ABSearchData();
                        searchData.setSourceid(trip.getSourceid());
                        searchData.setDestinationid(trip.getDestinationid());
                        String journeyDate;
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        Calendar c = Calendar.getInstance();
                        try {
                            c.setTime(df.parse(trip.getJourneyDate()));
                            // The stored dd-MMM-yyyy date becomes yyyy-MM-dd for the search; if
                            // parsing fails, the stored string is passed through unchanged.
                            DateFormat searchDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            journeyDate = searchDateFormat.format(c.getTime());
                        } catch (Exception e) {
                            journeyDate = trip.getJourneyDate();
                        }
                        searchData.setJdate(journeyDate);

                        // Station names come from the app-wide station list, matched by id.
                        // Because of the else-if, an entry whose id matches the source never also
                        // sets the destination name.
                        ArrayList<ABStation> items = ABOperatorMobileApp.getSharedInstance().items;
                        if (items != null && items.size() > 0) {
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).getStationId().equalsIgnoreCase(trip.getSourceid())) {
                                    searchData.setSourcename(items.get(j).getStationName());
                                } else if (items.get(j).getStationId().equalsIgnoreCase(trip.getDestinationid())) {
                                    searchData.setDestinationname(items.get(j).getStationName());
                                }
                            }
                        }

                        bundle.putSerializable("Search", searchData);
                        bundle.putString("mode", mode);
                        bundle.putBoolean("is_cancelled", cancelled);
                        resultIntent = new Intent();
                        resultIntent.putExtra("searchInfo", bundle);
                        setResult(1003, resultIntent);
                        finish();
                    } else if(cancelResponse != null){
                        ABSearchData searchData = new ABSearchData();
                        String journeyDate = "";
                        if(trip != null)
                        {
                            if (trip.getSourceid() != null)
                            {
                                searchData.setSourceid(trip.getSourceid());
                            }

                            if (trip.getDestinationid() != null)
                            {
                                searchData.setDestinationid(trip.getDestinationid());

                            }
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                            Calendar c = Calendar.getInstance();
                            try
                            {
                                if (trip != null && trip.getJourneyDate() != null)
                                {
                                    c.setTime(df.parse(trip.getJourneyDate()));
                                }
                                DateFormat searchDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                journeyDate = searchDateFormat.format(c.getTime());
                            } catch (Exception e)
                            {
                                if (trip != null && trip.getJourneyDate() != null)
                                {
                                    journeyDate = trip.getJourneyDate();
                                }
                            }
                            searchData.setJdate(journeyDate);

                            ArrayList<ABStation> items = ABOperatorMobileApp.getSharedInstance().items;
                            if (items != null && items.size() > 0)
                            {
                                for (int j = 0; j < items.size(); j++)
                                {
                                    if (items.get(j).getStationId().equalsIgnoreCase(trip.getSourceid()))
                                    {
                                        searchData.setSourcename(items.get(j).getStationName());
                                    } else if (items.get(j).getStationId().equalsIgnoreCase(trip.getDestinationid()))
                                    {
                                        searchData.setDestinationname(items.get(j).getStationName());
                                    }
                                }
                            }

                        } else {

                            // Ids kept by onConfirmed from the reply or the stored trip; ids that
                            // were never set are left off the search.
                            if (sourceId != null)
                            {
                                searchData.setSourceid(sourceId);
                            }

                            if (destinationId != null)
                            {
                                searchData.setDestinationid(destinationId);
                            }

                            // The preview's dd-MM-yyyy date is converted to yyyy-MM-dd; when the
                            // preview has no date, journeyDate stays empty.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Calendar c = Calendar.getInstance();
                            try
                            {
                                if (cancelResponse != null && cancelResponse.getTicketdetails() != null && cancelResponse.getTicketdetails().getJourney_Date() != null)
                                {
                                    c.setTime(df.parse(cancelResponse.getTicketdetails().getJourney_Date()));
                                    DateFormat searchDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    journeyDate = searchDateFormat.format(c.getTime());
                                }
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                if (cancelResponse != null && cancelResponse.getTicketdetails() != null && cancelResponse.getTicketdetails().getJourney_Date() != null)
                                {
                                    journeyDate = cancelResponse.getTicketdetails().getJourney_Date();
                                }
                            }

                            searchData.setJdate(journeyDate);

                            ArrayList<ABStation> items = ABOperatorMobileApp.getSharedInstance().items;
                            if (items != null && items.size() > 0)
                            {
                                for (int j = 0; j < items.size(); j++)
                                {
                                    if (items.get(j).getStationId().equalsIgnoreCase(sourceId))
                                    {
                                        searchData.setSourcename(items.get(j).getStationName());
                                    } else if (items.get(j).getStationId().equalsIgnoreCase(destinationId))
                                    {
                                        searchData.setDestinationname(items.get(j).getStationName());
                                    }
                                }
                            }
                        }

                        // Unlike the trip path, no mode is put into the bundle.
                        resultIntent = new Intent();
                        bundle.putSerializable("Search", searchData);
                        bundle.putBoolean("is_cancelled", cancelled);
                        resultIntent.putExtra("searchInfo", bundle);
                        setResult(1001, resultIntent);
                        finish();
                    }
            } catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    });

        // Builds the confirm-cancel request from the preview. Without a loaded preview (no network,
        // or no stored phone number) there is nothing to confirm.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (cancelResponse == null)
                {
                    showAlert(getString(R.string.retreive_ticket_error));
                    return;
                }

                // A new request on each tap. The key is sent empty, and the phone number of the
                // stored trip takes precedence over mobileNum.
                request = new ABRequest();
                request.setKey("");
                request.setTicket_num(cancelResponse.getTicketdetails().getTicketnumber());

                if (trip != null && trip.getPhone_number() != null)
                {
                    request.setPhonenum(trip.getPhone_number());
                } else
                {
                    request.setPhonenum(mobileNum);
                }

                // A seat-wise request is built only for partially cancellable tickets with more
                // than one passenger, the same test that decided whether checkboxes were shown.
                // Picked seats are joined with commas in pick order, so picking 7 and then 3 gives
                // "7,3", and seatsflag is 1. With no picks, an alert is shown and no request is
                // sent.
                if(cancelResponse.getPassengerdetails().size() > 1 && (cancelResponse.getCancellationdetails().getIsPartialCancellable().equalsIgnoreCase(getString(R.string.yes))))
                {

                    StringBuilder seats = new StringBuilder();

                    if (selectedSeats.size() > 0)
                    {
                        for (int i = 0; i < selectedSeats.size(); i++)
                        {
                            seats.append((String) selectedSeats.get(i));

                            if (i != selectedSeats.size() - 1)
                            {
                                seats.append(",");
                            }
                        }
                        request.setCancel_seats(seats.toString());
                        request.setSeatsflag("1");
                    } else {
                        showAlert(getString(R.string.selectedseat_cancel));
                        return;
                    }

                } else
                {
                    // Whole-ticket request: every seat in Adult_Seats with seatsflag 0.
                    request.setCancel_seats(cancelResponse.getTicketdetails().getAdult_Seats());
                    request.setSeatsflag("0");
                }

                if (appUtils.isNetworkAvailable())
                {
                    showProgress();
                    BookingApiClient.getInstance(ABTripDetailViewFragment.this).confirmCancelTicket(request, ABTripDetailViewFragment.this);
                } else
                {
                    showAlert(getString(R.string.no_internet_connection));
                }

            }
        });

        // Switches to the cancel panel immediately and fetches the preview, which onCancelled then
        // fills in. Without both a ticket number and a phone number on trip, no request is sent,
        // and the panel shows whatever it last held.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mode = getString(R.string.cancelTicket);
                showCancelState();
                if (trip != null && trip.getTicketNo() != null && trip.getPhone_number() != null)
                {
                    request = new ABRequest();
                    request.setPhonenum(trip.getPhone_number());
                    request.setTicket_num(trip.getTicketNo());

                    if (appUtils.isNetworkAvailable())
                    {
                        showProgress();
                        BookingApiClient.getInstance(ABTripDetailViewFragment.this).cancelTicket(request, ABTripDetailViewFragment.this);
                    } else
                    {
                        showAlert(getString(R.string.no_internet_connection));
                    }
                }
            }
        });


    }

    /**
     * Dismisses any alert that is still showing, so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
    }

    /**
     * Handles the answer to the call-permission prompt: when permission is granted it dials a
     * fixed number through ACTION_CALL, and otherwise it shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 4387:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:910000000000"));
                    // CALL_PHONE is checked again right before starting ACTION_CALL, which the
                    // platform refuses without that permission; if it is not granted, the method
                    // returns without a message.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                    {
                        return;
                    }
                    startActivity(callIntent);
                } else
                {
                    Toast.makeText(this, "Access to make call denied..", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * A successful resend returns to the ticket view, which clears mode and the email field.
     * Whether or not it succeeded, the server's message is shown, or the ticket_details_resend
     * resource when there is none. A null reply only dismisses the progress indicator.
     */
    @Override
    public void onResent(ABLoginResponse response)
    {
        dismissProgress();

        if (response != null)
        {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success"))
            {

                resent = true;

                showTicketState();
            }

            if (response.getMessage() != null)
            {
                showAlert(response.getMessage());
            } else
            {
                showAlert(getString(R.string.ticket_details_resend));
            }

        }
    }

}
