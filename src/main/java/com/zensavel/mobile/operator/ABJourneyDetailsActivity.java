/*
 * Displays a read-only summary of a booking's journey: route, date and boarding time, boarding and
 * dropping places, seats, service number, fares and ticket number. All journey values come from
 * the "paymentInfo" bundle in the launching intent. onCreate reads that bundle into fields,
 * formats the journey date, then copies each non-null value into its text view, putting the rupee
 * string resource before money values. The ticket-number row stays hidden unless the TAG extra
 * names ABPaymentActivity, and the OK button, back key and toolbar up arrow each close the screen.
 */
package com.zensavel.mobile.operator;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.app.brstravels.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows the journey details of a booking: fares, seats, boarding place and
 * dropping place.
 */

@SuppressWarnings("unchecked")
public class ABJourneyDetailsActivity extends BaseActivity {
    /**
     * Seat list text as passed in the bundle, shown unchanged in the seats view.
     */
    String seatList;
    public ArrayList passengerDetails = new ArrayList();
    public ABSeatListResponse serviceResponse;
    ABServiceDetails serviceDetails = new ABServiceDetails();
    /**
     * Starts as an empty ABSearchData so the date and text code below has an object to read when
     * the intent carries no "paymentInfo" bundle; otherwise it is replaced by the bundle's
     * "Search" entry.
     */
    ABSearchData searchData = new ABSearchData();
    TextView netAmountText, serviceTaxText, baseFareText;
    TextView boardingText, droppingText, routeText, serviceNoText;
    TextView journeyDateText;
    private String serviceNo;
    private Bundle paymentInfo;
    private TextView ticketNumberText;
    private TextView discountText;
    private String ticketNumber;
    /**
     * Name of the launching screen from the "TAG" extra; compared with ABPaymentActivity to decide
     * whether the ticket row is shown.
     */
    private String tag;
    private LinearLayout ticketLayout;
    /**
     * Both stay as strings: discountFare fills the discount view and afterDiscount the net amount
     * view, each with the rupee prefix added only at display time.
     */
    private String discountFare, afterDiscount;
    private AppUtils appUtils;
    private TextView seatsText, passengerTitleText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journeydetails);
        appUtils = AppUtils.getInstance(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(appUtils.createRegularSpannable(getString(R.string.journey_details)));
        ab.setHomeAsUpIndicator(R.drawable.ic_back);
        netAmountText = (TextView) findViewById(R.id.journeynetamountTextview);
        baseFareText = (TextView) findViewById(R.id.journeybasefareTextview);
        serviceTaxText = (TextView) findViewById(R.id.journeyservicetaxTextview);
        journeyDateText = (TextView) findViewById(R.id.journeydateTextview);
        boardingText = (TextView) findViewById(R.id.journeyboardingTextview);
        droppingText = (TextView) findViewById(R.id.journeydroppingTextview);
        routeText = (TextView) findViewById(R.id.journeyrouteTextview);
        serviceNoText = (TextView) findViewById(R.id.journeyservicenoTextview);
        ticketNumberText = (TextView) findViewById(R.id.ticketNumberTextView);
        ticketLayout = (LinearLayout) findViewById(R.id.ticketLayout);
        seatsText = (TextView) findViewById(R.id.journeyseatsTextview);
        passengerTitleText = (TextView) findViewById(R.id.passengerTtitleTextView);
        discountText = (TextView) findViewById(R.id.discountTextview);
        Button okButton = (Button) findViewById(R.id.okButton);
        // Hidden first so the row stays out of view for every caller except the one checked near
        // the end of onCreate.
        ticketLayout.setVisibility(View.GONE);

        // Without this bundle the views keep their layout text, except the seats view, which is
        // given the null seat list.
        paymentInfo = getIntent().getBundleExtra("paymentInfo");

        if (paymentInfo != null) {

            searchData = (ABSearchData) paymentInfo.getSerializable("Search");
            serviceDetails = (ABServiceDetails) paymentInfo.getSerializable("Service");
            serviceNo = paymentInfo.getString("ServiceNo");
            // Replaces the empty list created at the field. The result is null if the bundle has
            // no "PassengerDetailList".
            passengerDetails = (ArrayList) paymentInfo.getSerializable("PassengerDetailList");
            serviceResponse = (ABSeatListResponse) paymentInfo.getSerializable("ServiceDetails");
            tag = paymentInfo.getString("TAG");
            afterDiscount = paymentInfo.getString("afterDiscount");
            discountFare = paymentInfo.getString("discountFare");
            seatList = paymentInfo.getString("SeatList");
            ticketNumber = paymentInfo.getString("ticketNumber");

        }

        seatsText.setText(seatList);
        // The date arrives as yyyy-MM-dd and is re-formatted as yy-MMM-dd, whose third and second
        // hyphen-separated parts are the day and the short month name. The weekday name is
        // formatted separately, so the label reads, for example, "Friday, 15 Mar at " followed by
        // the boarding time, with names in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(sdf.parse(searchData.getJdate()));
            SimpleDateFormat dateParser = new SimpleDateFormat("yy-MMM-dd");
            // Round-trips the date through the short pattern; the result is used only for its
            // weekday name below.
            Date journeyDate = dateParser.parse(dateParser.format(cal.getTime()));
            String formattedDate = dateParser.format(cal.getTime());
            SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
            String dateLabel = outFormat.format(journeyDate);
            String[] dateParts = formattedDate.split("-");
            dateLabel = dateLabel + ", " + dateParts[2] + " " + dateParts[1];
            journeyDateText.setText(dateLabel + " at " + searchData.getBoardingTime());
        } catch (Exception e) {
            // A date of another shape is shown as given; without one the layout's text stays.
            if (searchData.getJdate() != null)
                journeyDateText.setText(searchData.getJdate() + " " + searchData.getBoardingTime());
        }

        if (searchData.getDropingname() != null)
            droppingText.setText(searchData.getDropingname());

        if (searchData.getBoardingname() != null)
            boardingText.setText(searchData.getBoardingname());

        // Amounts are shown exactly as stored after the rupee prefix; nothing is parsed or summed
        // here.
        if (searchData.getComplete_servicefare() != null)
            serviceTaxText.setText(getString(R.string.rupeestring) + searchData.getComplete_servicefare());

        if (searchData.getComplete_basefare() != null)
            baseFareText.setText(getString(R.string.rupeestring) + searchData.getComplete_basefare());

        // The net amount is the post-discount figure passed as "afterDiscount", not a total worked
        // out from the base fare and service tax above.
        if (afterDiscount != null)
            netAmountText.setText(getString(R.string.rupeestring) + afterDiscount);

        // The route needs both names; if either is missing, the layout's route text stays.
        if (searchData.getSourcename() != null && searchData.getDestinationname() != null)
            routeText.setText(searchData.getSourcename() + " to " + searchData.getDestinationname());

        if (serviceNo != null)
            serviceNoText.setText(serviceNo);

        if (ticketNumber != null)
            ticketNumberText.setText(ticketNumber);

        if (discountFare!=null)
            discountText.setText(getString(R.string.rupeestring) + discountFare);

        // Only an opening from ABPaymentActivity reveals the ticket row.
        if ("ABPaymentActivity".equals(tag))
            ticketLayout.setVisibility(View.VISIBLE);

        // OK closes the screen directly with finish().
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, and the call still falls through to the base class
        // so it also sees the item.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
