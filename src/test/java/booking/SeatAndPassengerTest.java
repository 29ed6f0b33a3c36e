/*
 * Walks the booking flow from the seat layout to the intent for the payment gateway. It covers
 * seat taps and fare totals, the boarding and dropping point lists, passenger rows and form
 * checks, and the choice of payment type, and it also tests the name-suggestion filter, the seat
 * comparator and serialization on their own. The static helpers follow the app's own path:
 * seatIntent fetches the service list through BookingApiClient, seats opens ABLayoutBusActivity
 * and waits for a layout, and passengers taps seats, Done and the first boarding and dropping
 * points to reach ABPassengerInfoActivity. Each test gets a fresh server, and restartServer
 * rewrites one detail of its JSON data file.
 */
package booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.app.brstravels.R;
import com.zensavel.mobile.operator.ABLayoutBusActivity;
import com.zensavel.mobile.operator.ABOperatorTermsConditions;
import com.zensavel.mobile.operator.ABPassengerInfoActivity;
import com.zensavel.mobile.operator.ABPaymentActivity_new;
import com.zensavel.mobile.operator.ABRightNavigationActivity;
import com.zensavel.mobile.operator.ABSearchBusActivity;
import com.zensavel.mobile.operator.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceRequest;
import com.zensavel.mobile.operator.datamodel.SingleSeatString;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.ui.adapter.PassengerNameAdapter;
import app.util.AppUtils;
import network.BookingApiClient;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seat layout, boarding and dropping points, passengers and payment, against the booking server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SeatAndPassengerTest {

    /**
     * Replaced by restartServer and by the no-network test, so code must read this field each time
     * rather than keep the instance.
     */
    BookingServerStandIn server;
    /**
     * The default time zone at construction; tearDown restores it because
     * boardingPointsAlreadyPastAreLeftOut changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // AppUtils keeps the first test's application (and its preferences and network) otherwise.
        Field utils = AppUtils.class.getDeclaredField("instance");
        // Clearing a static field needs no target object, hence the null first argument to set.
        utils.setAccessible(true);
        utils.set(null, null);
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void seaterGridPicksSeatsAndSumsFares() throws Exception {
        // Tomorrow's HB202, which shows the seater grid.
        ABLayoutBusActivity a = seats("HB202", 1);
        GridLayout grid = a.findViewById(R.id.seaterGridLayout);
        assertTrue(a.findViewById(R.id.nonsleeperLayout).isShown());
        AppTestSupport.idleUntil(() -> grid.getHeight() > 200); // 8 rows of seats drawn (row counts set on this grid collapse it)
        // Before any tap, S1 is drawn as a ladies seat and S3 as available.
        assertEquals(R.drawable.ic_ladiesseat, drawn(seat(grid, "S1")));
        assertEquals(R.drawable.ic_availableseat, drawn(seat(grid, "S3")));
        seat(grid, "S3").performClick();
        seat(grid, "S4").performClick();
        assertEquals(R.drawable.ic_selectedseat, drawn(seat(grid, "S3")));
        // Two seats at ₹945.00 each make ₹1890.00; the breakdown below splits that into ₹1800.00
        // base and ₹90.00 tax, which is ₹900 + ₹45 per seat.
        assertEquals("S3,S4 ₹1890.00", text(a, R.id.selectedSeatsTextView) + " " + text(a, R.id.totalFareTextView));
        a.findViewById(R.id.basefareLayout).performClick();
        assertEquals("₹1800.00 ₹90.00 ₹1890.00", text(a, R.id.baseFare2TextView) + " " + text(a, R.id.servicetaxTextView) + " " + text(a, R.id.amountTextView));
        // A second tap on S4 deselects it, which restores its icon and drops the total back to one
        // seat.
        seat(grid, "S4").performClick();
        assertEquals(R.drawable.ic_availableseat, drawn(seat(grid, "S4")));
        assertEquals("S3 ₹945.00", text(a, R.id.selectedSeatsTextView) + " " + text(a, R.id.totalFareTextView));
        // With S3 still held, S5 to S9 bring the count to six; S10 would be the seventh, so it is
        // refused with the dialog and stays available.
        for (String s : new String[]{"S5", "S6", "S7", "S8", "S9", "S10"}) seat(grid, s).performClick();
        assertEquals("Sorry, Maximum 6 seats allowed per passenger", dialogText());
        assertEquals(R.drawable.ic_availableseat, drawn(seat(grid, "S10")));
        assertEquals("Ladies seats are for women passengers only", text(a, R.id.seatmessageTextView));
        assertTrue(a.findViewById(R.id.seatmessageLayout).isShown());
        // Tapping the button layout opens the policy panel.
        a.findViewById(R.id.buttonLayout).performClick();
        assertTrue(a.findViewById(R.id.policyLayout).isShown());
    }

    @Test
    public void sleeperDecksHaveTabsAndSingleDeckHasOneGrid() throws Exception {
        // HB101 has two sleeper decks: the lower deck shows first, and the upper grid stays hidden
        // until its tab is tapped.
        ABLayoutBusActivity a = seats("HB101", 1);
        GridLayout lower = a.findViewById(R.id.lowerSleeperGridLayout), upper = a.findViewById(R.id.upperSleeperGridLayout);
        assertTrue(lower.isShown());
        assertFalse(upper.isShown());
        assertEquals(R.drawable.ic_sleeperladies, drawn(seat(lower, "L1")));
        a.findViewById(R.id.upperTextView).performClick();
        assertTrue(upper.isShown());
        assertEquals(R.drawable.ic_sleeperavailable, drawn(seat(upper, "U2")));
        seat(upper, "U2").performClick();
        assertEquals(R.drawable.ic_sleeperselected, drawn(seat(upper, "U2")));

        // Changes "along": 10 to 0 in the data entry followed by step 2 and ladies starting at U1,
        // and keeps that tail through $1; after the restart the same service renders as one
        // sleeper grid instead of deck tabs.
        restartServer("\"along\": 10, (\"step\": 2, \"ladies\": \\[\"U1\")", "\"along\": 0, $1");
        a = seats("HB101", 1);
        assertTrue(a.findViewById(R.id.singlesleeperLayout).isShown());
        assertFalse(a.findViewById(R.id.sleeperLayout).isShown());
        assertEquals(R.drawable.ic_sleeperladies, drawn(seat(a.findViewById(R.id.singleSleeperGridLayout), "L1")));
    }

    @Test
    public void noLayoutAndNoNetworkShowTheirPanels() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The intent is built while the network is still up, because seatIntent fetches the
        // service list itself; only then is the active network removed, so the activity starts
        // offline.
        Intent intent = seatIntent("HB202", 1);
        shadowOf(cm).setActiveNetworkInfo(null);
        ABLayoutBusActivity a = Robolectric.buildActivity(ABLayoutBusActivity.class, intent).setup().get();
        assertTrue(a.findViewById(R.id.networkLayout).isShown());
        assertEquals("No internet connection. Please check your network.", text(a, R.id.networkerrorsubTitle));
        // Restoring the saved NetworkInfo and tapping Try Again makes the screen load the layout
        // and show the seater panel.
        shadowOf(cm).setActiveNetworkInfo(network);
        a.findViewById(R.id.tryAgainTextView).performClick();
        AppTestSupport.idleUntil(() -> a.findViewById(R.id.nonsleeperLayout).isShown());

        // With the server stopped, the layout request fails and the screen shows its error text
        // instead of the network panel.
        server.stop();
        ABLayoutBusActivity b = Robolectric.buildActivity(ABLayoutBusActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> b.findViewById(R.id.errorTextView).isShown());
        assertEquals("Seat layout is not available for this service", text(b, R.id.errorTextView));
        // A new server is started so that tearDown has one to stop.
        server = AppTestSupport.startServer();
    }

    @Test
    public void doneOpensBoardingThenDroppingThenPassengers() throws Exception {
        ABLayoutBusActivity a = seats("HB101", 1);
        seat(a.findViewById(R.id.lowerSleeperGridLayout), "L3").performClick();
        a.findViewById(R.id.doneButton).performClick();
        ABRightNavigationActivity p = AppTestSupport.startNext(ABRightNavigationActivity.class);
        ListView list = p.findViewById(R.id.citylist_view);
        assertEquals("Select Boarding Point", text(p, R.id.popularcityTextView));
        // Data times such as 21:30 appear in 12-hour form with a space, such as 09:30 PM.
        assertEquals("Ameerpet 09:30 PM|Kukatpally 10:00 PM|", rows(list));
        ABBoardingOrDroppingInfo early = new ABBoardingOrDroppingInfo(), late = new ABBoardingOrDroppingInfo();
        early.setPlaceTime("09:30PM");
        late.setPlaceTime("10:00PM");
        // A positive result means the later time sorts after the earlier one.
        assertTrue(p.boardingTimeComparator.compare(late, early) > 0); // times without the space sort too
        // Typing into the toolbar SearchView filters by place name, and lower-case kuk matches
        // Kukatpally.
        search(p).setQuery("kuk", false);
        assertEquals("Kukatpally 10:00 PM|", rows(list));
        // Picking a boarding point turns the same list into dropping points; index 1 then picks
        // Majestic.
        list.performItemClick(null, 0, 0);
        assertEquals("Select Dropping Point", text(p, R.id.popularcityTextView));
        assertEquals("Hebbal 07:00 AM|Majestic 07:30 AM|", rows(list));
        list.performItemClick(null, 1, 1);
        ABPassengerInfoActivity pax = AppTestSupport.startNext(ABPassengerInfoActivity.class);
        pax.findViewById(R.id.detailMainLayout).performClick();
        assertEquals("Kukatpally Majestic", text(pax, R.id.journeyboardingTextview) + " " + text(pax, R.id.journeydroppingTextview));
    }

    @Test
    public void boardingPointsAlreadyPastAreLeftOut() throws Exception {
        // The clock reads between 12:00 and 12:59 here, where a 12-hour parse of the cutoff read noon as midnight.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        // The zone offset is 12 minus the current UTC hour, which puts local time in the 12
        // o'clock hour: at 03:xx UTC the zone becomes GMT+09:00. The 15 minutes set here push the
        // cutoff to now plus 15.
        AppUtils.getInstance(RuntimeEnvironment.getApplication()).setAllowBookingBefore("15"); // as the splash stores allowBookingBefore
        // Moves Ameerpet from 21:30 to 06:00, and the day offset of 0 books for today, so that
        // point has passed by midday while Kukatpally at 22:00 has not.
        restartServer("\"Ameerpet\", \"21:30\"", "\"Ameerpet\", \"06:00\"");
        ABLayoutBusActivity a = seats("HB101", 0);
        seat(a.findViewById(R.id.lowerSleeperGridLayout), "L3").performClick();
        a.findViewById(R.id.doneButton).performClick();
        ABRightNavigationActivity p = AppTestSupport.startNext(ABRightNavigationActivity.class);
        // Now to the minute plus 15. At 12:40 the cutoff is 12:55: 06:00 falls before it and is
        // left out, 22:00 stays, so the expected list is "Kukatpally 10:00 PM|".
        LocalDateTime cutoff = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(15);
        String expected = (LocalDate.now().atTime(6, 0).isBefore(cutoff) ? "" : "Ameerpet 06:00 AM|")
                + (LocalDate.now().atTime(22, 0).isBefore(cutoff) ? "" : "Kukatpally 10:00 PM|");
        assertEquals(expected, rows(p.findViewById(R.id.citylist_view)));
    }

    @Test
    public void passengerRowsSuggestionsDiscountAndDetails() throws Exception {
        // Two saved passengers feed the name suggestions; only Ravi Kumar starts with Rav.
        ABPassengerInfo saved = new ABPassengerInfo();
        saved.setFullname("Ravi Kumar");
        saved.setAge("34");
        saved.setGender("M");
        saved.save();
        ABPassengerInfo other = new ABPassengerInfo();
        other.setFullname("Sita Devi");
        other.setAge("30");
        other.setGender("F");
        other.save();
        // Seats L1 and L3 give two passenger rows.
        ABPassengerInfoActivity pax = passengers("HB101", "L1", "L3");
        LinearLayout rows = pax.findViewById(R.id.passengerLayout);
        assertEquals(2, rows.getChildCount());
        ImageView female = rows.getChildAt(0).findViewById(R.id.femaleImageView);
        // The first row is fixed to female with both gender icons disabled; L1 is the lower deck's
        // ladies berth.
        assertEquals("Female Selected", female.getTag());
        assertFalse(female.isEnabled() || rows.getChildAt(0).findViewById(R.id.maleImageView).isEnabled());
        AutoCompleteTextView name = rows.getChildAt(1).findViewById(R.id.fullnameEditText);
        name.requestFocus();
        name.setText("Rav");
        // Filtering is asynchronous, so the test waits until the adapter holds the single match.
        AppTestSupport.idleUntil(() -> name.getAdapter().getCount() == 1);
        // Choosing the suggestion fills name, age and gender from the saved record, and gender M
        // shows as Male Selected.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("Ravi Kumar 34 Male Selected", name.getText() + " " + ((TextView) rows.getChildAt(1).findViewById(R.id.ageEditText)).getText()
                + " " + rows.getChildAt(1).findViewById(R.id.maleImageView).getTag());
        AppTestSupport.idleUntil(() -> text(pax, R.id.netpayableamountTextview).length() > 0);
        // The asserted figures fit (2400 − 150) × 1.05 = 2362.50, with 2400 the base fare for both
        // berths and 150 the discount.
        assertEquals("₹2362.50", text(pax, R.id.netpayableamountTextview));
        pax.findViewById(R.id.detailMainLayout).performClick();
        assertEquals("L1,L3 ₹2400.00 ₹150.00 ₹2362.50", text(pax, R.id.journeyseatsTextview) + " " + text(pax, R.id.journeybasefareTextview)
                + " " + text(pax, R.id.discountTextview) + " " + text(pax, R.id.journeynetamountTextview));
        // The terms icon opens the operator terms screen.
        pax.findViewById(R.id.termInfoImageView1).performClick();
        assertEquals(ABOperatorTermsConditions.class.getName(), shadowOf(pax).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachCheckShowsItsMessage() throws Exception {
        // Each tap of Pay stops at the first failing check, so fixing one field at a time walks
        // through every message in order.
        ABPassengerInfoActivity pax = passengers("HB202", "S3");
        View row = ((LinearLayout) pax.findViewById(R.id.passengerLayout)).getChildAt(0), pay = pax.findViewById(R.id.passengerinfo_button);
        EditText name = row.findViewById(R.id.fullnameEditText), age = row.findViewById(R.id.ageEditText);
        EditText email = pax.findViewById(R.id.emailEditText), mobile = pax.findViewById(R.id.contactmobileEditText);
        pay.performClick();
        assertEquals("Please enter the name", String.valueOf(name.getError()));
        name.setText("Anil");
        pay.performClick();
        assertEquals("Please enter the age", String.valueOf(age.getError()));
        // Age 2 is rejected as invalid, while 40 passes.
        age.setText("2");
        pay.performClick();
        assertEquals("Please enter a valid age", String.valueOf(age.getError()));
        age.setText("40");
        pay.performClick();
        assertTrue(pax.findViewById(R.id.genderErrorLayout).isShown());
        assertEquals("Please select the gender", text(pax, R.id.gendererrorTextView));
        row.findViewById(R.id.maleImageView).performClick();
        // The terms row toggles acceptance: one tap unchecks it and Pay shows the accept error,
        // and a second tap checks it again.
        pax.findViewById(R.id.termconditionLayout1).performClick();
        pay.performClick();
        assertTrue(pax.findViewById(R.id.acceptErrorLayout).isShown());
        pax.findViewById(R.id.termconditionLayout1).performClick();
        pay.performClick();
        assertEquals("Please enter the email", String.valueOf(email.getError()));
        email.setText("anil@");
        pay.performClick();
        assertEquals("Please enter a valid email", String.valueOf(email.getError()));
        email.setText("anil@example.com");
        pay.performClick();
        assertEquals("Please enter the mobile number", String.valueOf(mobile.getError()));
        // A ten-digit number starting with 5 and a five-digit number are both rejected.
        mobile.setText("5876543210");
        pay.performClick();
        assertEquals("Please enter a valid mobile number", String.valueOf(mobile.getError()));
        mobile.setText("98765");
        pay.performClick();
        assertEquals("Please enter a valid mobile number", String.valueOf(mobile.getError()));
        // None of the failed attempts started a screen.
        assertNull(shadowOf(pax).getNextStartedActivity());
    }

    @Test
    public void oneTypePaysAtOnceAndContactsAreRemembered() throws Exception {
        // Deletes the NETBANKING entry and its leading comma from the payment types; (?s) lets .*?
        // cross line breaks, and the lazy match ends at the first closing brace. With one type
        // left, Pay goes straight to the gateway without the type grid.
        restartServer("(?s),\\s*\\{\"pay_type_name\": \"NETBANKING\".*?\\}", "");
        ABPassengerInfoActivity pax = passengers("HB202", "S3");
        fill(pax, "Anil Kumar", "40");
        pax.findViewById(R.id.passengerinfo_button).performClick();
        Intent next = startedIntent();
        assertEquals(ABPaymentActivity_new.class.getName(), next.getComponent().getClassName());
        Bundle info = next.getBundleExtra("paymentInfo");
        assertEquals("S3", info.getString("SeatList"));
        assertEquals("ORD5001", ((ABPaymentResponse) info.getSerializable("ABPaymentResponse")).getOrder_id());

        // Reopening the layout shows the fourth grid child drawn as unavailable after the S3
        // order.
        ABLayoutBusActivity a = seats("HB202", 1);
        assertEquals(R.drawable.ic_unavailableseat, drawn((ImageView) ((GridLayout) a.findViewById(R.id.seaterGridLayout)).getChildAt(3)));
        // A new passenger screen prefills the email and mobile number entered for the earlier
        // order.
        pax = passengers("HB202", "S4");
        assertEquals("anil@example.com 9876543210", text(pax, R.id.emailEditText) + " " + text(pax, R.id.contactmobileEditText));
    }

    @Test
    public void severalTypesShowTheGridAndTheChosenTypePays() throws Exception {
        ABPassengerInfoActivity pax = passengers("HB202", "S3");
        fill(pax, "Anil Kumar", "40");
        pax.findViewById(R.id.passengerinfo_button).performClick();
        // With several payment types, Pay opens the bottom sheet instead of starting a screen, and
        // the cancel icon closes it.
        assertTrue(pax.findViewById(R.id.complete_bottomsheet).isShown());
        pax.findViewById(R.id.cancelImageview).performClick();
        assertFalse(pax.findViewById(R.id.complete_bottomsheet).isShown());
        pax.findViewById(R.id.passengerinfo_button).performClick();
        GridView grid = pax.findViewById(R.id.gridView);
        // Cell 1 is built directly from the adapter so its label and icon can be read.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Net Banking", ((TextView) cell.findViewById(R.id.paymentnameTextview)).getText().toString());
        // The icon loads asynchronously; the wait ends once a drawable other than the ic_card
        // resource is set.
        AppTestSupport.idleUntil(() -> ((ImageView) cell.findViewById(R.id.paymentImageview)).getDrawable() != null
                && shadowOf(((ImageView) cell.findViewById(R.id.paymentImageview)).getDrawable()).getCreatedFromResId() != R.drawable.ic_card);
        grid.performItemClick(cell, 1, 1);
        Intent next = startedIntent();
        assertEquals(ABPaymentActivity_new.class.getName(), next.getComponent().getClassName());
        // The name of the chosen type becomes the request's card type.
        assertEquals("NETBANKING", ((ABPaymentRequest) next.getBundleExtra("paymentInfo").getSerializable("ABPaymentRequest")).getCardtype());
    }

    @Test
    public void failedOrderShowsItsMessageAndReturnsToResults() throws Exception {
        restartServer("(?s),\\s*\\{\"pay_type_name\": \"NETBANKING\".*?\\}", "");
        // Two passenger screens are opened for the same seat S3 before either one pays.
        ABPassengerInfoActivity first = passengers("HB202", "S3"), second = passengers("HB202", "S3");
        fill(first, "Anil Kumar", "40");
        first.findViewById(R.id.passengerinfo_button).performClick();
        // Takes the first order's gateway intent, so it cannot satisfy a later wait.
        startedIntent();
        fill(second, "Raju", "30");
        second.findViewById(R.id.passengerinfo_button).performClick();
        // The second order for S3 fails on the server, and its message comes back in an alert.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Seat S3 is no longer available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button leads back to the search results, which reload to two services.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        ABSearchBusActivity results = AppTestSupport.startNext(ABSearchBusActivity.class);
        AppTestSupport.idleUntil(() -> text(results, R.id.servicescountTextView).equals("2 Services Found"));
    }

    @Test
    public void rtcServiceTotalsItsFareAndChargesAChildTheChildFare() throws Exception {
        // The service in the bundle is marked RTC before the activity is built, so the screen
        // reads that flag from the intent.
        Intent intent = seatIntent("HB202", 1);
        ((ABServiceDetails) intent.getBundleExtra("searchInfo").getSerializable("Service")).setIsRTC("1");
        ABLayoutBusActivity a = seats(intent);
        ABPassengerInfoActivity pax = passengers(a, "S3");
        // For the RTC service S3 totals ₹900.00, where the ordinary service showed ₹945.00.
        assertEquals("S3 ₹900.00", text(a, R.id.selectedSeatsTextView) + " " + text(a, R.id.totalFareTextView));
        fill(pax, "Anu", "8");
        pax.findViewById(R.id.passengerinfo_button).performClick();
        ((GridView) pax.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        // Picks the first payment type in the grid, then reads the request handed to the gateway.
        ABPaymentRequest request = (ABPaymentRequest) startedIntent().getBundleExtra("paymentInfo").getSerializable("ABPaymentRequest");
        assertEquals("450.00", request.getSelectedSeatFares()); // the stand-in's child fare, field 12
    }

    @Test
    public void discountCallbackWithoutAReplyShowsTheTotalFare() throws Exception {
        ABPassengerInfoActivity pax = passengers("HB202", "S3");
        // A null discount reply leaves net payable at the full fare for S3, written with one
        // decimal place instead of two.
        pax.onDiscount(null);
        assertEquals("₹945.0", text(pax, R.id.netpayableamountTextview));
        assertTrue(text(pax, R.id.detailsTextView).endsWith("₹945.0)"));
    }

    @Test
    public void aLaterSuggestionPassLeavesTheEarlierResults() throws Exception {
        ABPassengerInfo ravi = new ABPassengerInfo(), sita = new ABPassengerInfo();
        ravi.setFullname("Ravi Kumar");
        sita.setFullname("Sita Devi");
        PassengerNameAdapter adapter = new PassengerNameAdapter(RuntimeEnvironment.getApplication(), R.layout.row_passengername,
                new ArrayList<>(Arrays.asList(ravi, sita)));
        // performFiltering and publishResults are protected on Filter, so they are reached by
        // reflection; the second parameter type of publishResults is taken from the return type of
        // performFiltering.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class, filtering.getReturnType());
        filtering.setAccessible(true);
        publish.setAccessible(true);
        // The rav results are kept, and a sit pass runs before they are published, so the adapter
        // must still show Ravi Kumar once they are.
        Object first = filtering.invoke(adapter.getFilter(), "rav");
        filtering.invoke(adapter.getFilter(), "sit"); // the worker thread's next pass, before the first is published
        publish.invoke(adapter.getFilter(), "rav", first);
        assertEquals("Ravi Kumar", ((ABPassengerInfo) adapter.getItem(0)).getFullname());
    }

    @Test
    public void upperDeckColumnsSortAsNumbers() {
        // The third field is the column, 9 and 10; compared as text, 10 would come first.
        List<String> deck = new ArrayList<>(Arrays.asList("U10, 1, 10, UB", "U9, 1, 9, UB"));
        Collections.sort(deck, SingleSeatString.coloumnwiseComparator);
        assertEquals("U9, 1, 9, UB", deck.get(0));
    }

    @Test
    public void serviceMadeWithAContextSerializes() throws Exception {
        // Passes only if writeObject throws nothing for a service built with a Context.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new ABServiceDetails(RuntimeEnvironment.getApplication()));
    }

    // ---- helpers: the app's own path from a getServiceList reply on ----

    /** The intent BusListAdapter builds on a tap of the service, from the stand-in's list for Hyderabad to Bangalore. */
    static Intent seatIntent(String serviceNo, int days) throws Exception {
        // Hyderabad (1) to Bangalore (2), leaving the given number of days from today; 0 means
        // today.
        ABSearchData search = new ABSearchData();
        search.setSourceid("1");
        search.setDestinationid("2");
        search.setSourcename("Hyderabad");
        search.setDestinationname("Bangalore");
        search.setJdate(LocalDate.now().plusDays(days).toString());
        ABServiceRequest request = new ABServiceRequest();
        request.setSourceid("1");
        request.setDestinationid("2");
        request.setJdate(search.getJdate());
        request.setPrd("ANDR");
        request.setFilters("1");
        // A failed list fetch throws from the callback with the server's message instead of
        // filling reply.
        ABServiceListResponse[] reply = new ABServiceListResponse[1];
        BookingApiClient.getInstance(RuntimeEnvironment.getApplication()).fetchServiceList(request, new BookingApiClient.ServiceListCallback() {
            public void onServiceList(ABServiceListResponse rsp) { reply[0] = rsp; }
            public void onServiceListError(String msg) { throw new AssertionError(msg); }
        });
        AppTestSupport.idleUntil(() -> reply[0] != null);
        ABServiceDetails service = null;
        // Matches on the service number and keeps the last match; an unknown number leaves service
        // null, and the next line throws.
        for (ABServiceDetails s : reply[0].getServiceDetailsList()) if (s.getServiceNumber().equals(serviceNo)) service = s;
        search.setStartTime(service.getStartTime());
        Bundle extra = new Bundle();
        extra.putSerializable("Search", search);
        extra.putSerializable("Service", service);
        // An empty service list fills the ServiceList key.
        extra.putSerializable("ServiceList", new ABServiceListResponse());
        return new Intent(RuntimeEnvironment.getApplication(), ABLayoutBusActivity.class).putExtra("searchInfo", extra);
    }

    static ABLayoutBusActivity seats(String serviceNo, int days) throws Exception {
        return seats(seatIntent(serviceNo, days));
    }

    static ABLayoutBusActivity seats(Intent intent) throws Exception {
        ABLayoutBusActivity a = Robolectric.buildActivity(ABLayoutBusActivity.class, intent).setup().get();
        // Waits until any one of the three layout panels shows: the two-deck sleeper, the single
        // sleeper or the seater.
        AppTestSupport.idleUntil(() -> a.findViewById(R.id.sleeperLayout).isShown() || a.findViewById(R.id.singlesleeperLayout).isShown()
                || a.findViewById(R.id.nonsleeperLayout).isShown());
        return a;
    }

    /** Picks the seats, Done, the first boarding and the first dropping point: the passenger screen. */
    static ABPassengerInfoActivity passengers(String serviceNo, String... seatNames) throws Exception {
        return passengers(seats(serviceNo, 1), seatNames);
    }

    static ABPassengerInfoActivity passengers(ABLayoutBusActivity a, String... seatNames) throws Exception {
        // Seats are tapped on the seater grid when that panel shows and on the lower sleeper deck
        // otherwise, so sleeper seat names must be lower-deck ones.
        GridLayout grid = a.findViewById(a.findViewById(R.id.nonsleeperLayout).isShown() ? R.id.seaterGridLayout : R.id.lowerSleeperGridLayout);
        for (String s : seatNames) seat(grid, s).performClick();
        a.findViewById(R.id.doneButton).performClick();
        // Both list clicks use index 0: the first picks the first boarding point, after which the
        // same list holds dropping points, and the second picks the first dropping point.
        ABRightNavigationActivity p = AppTestSupport.startNext(ABRightNavigationActivity.class);
        ((ListView) p.findViewById(R.id.citylist_view)).performItemClick(null, 0, 0);
        ((ListView) p.findViewById(R.id.citylist_view)).performItemClick(null, 0, 0);
        ABPassengerInfoActivity pax = AppTestSupport.startNext(ABPassengerInfoActivity.class);
        // Waits until the payment-type grid has an adapter, which the pay tests use right away.
        AppTestSupport.idleUntil(() -> ((GridView) pax.findViewById(R.id.gridView)).getAdapter() != null);
        return pax;
    }

    static void fill(ABPassengerInfoActivity pax, String name, String age) {
        // Only the first passenger row is filled, so callers book one seat; the fixed email and
        // mobile are what the remembered-contacts test reads back.
        View row = ((LinearLayout) pax.findViewById(R.id.passengerLayout)).getChildAt(0);
        ((EditText) row.findViewById(R.id.fullnameEditText)).setText(name);
        ((EditText) row.findViewById(R.id.ageEditText)).setText(age);
        row.findViewById(R.id.maleImageView).performClick();
        ((EditText) pax.findViewById(R.id.emailEditText)).setText("anil@example.com");
        ((EditText) pax.findViewById(R.id.contactmobileEditText)).setText("9876543210");
    }

    /** A fresh stand-in whose data file has one change. */
    void restartServer(String regex, String replacement) throws Exception {
        // The edited copy goes to a temporary file whose path reaches the server through the
        // booking.data property. The finally block clears that property even if startup fails, so
        // the edit applies to this start only.
        server.stop();
        Path data = Files.createTempFile("booking-data", ".json");
        // replaceAll reads regex as a regular expression, and the replacement may refer to groups
        // as $1; a pattern that matches nothing leaves the data unchanged.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/stub/booking-data.json")), "UTF-8").replaceAll(regex, replacement).getBytes("UTF-8"));
        System.setProperty("booking.data", data.toString());
        try {
            server = AppTestSupport.startServer();
        } finally {
            System.clearProperty("booking.data");
        }
    }

    static Intent startedIntent() throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in next[0], and the short-circuit keeps later polls from losing it.
        AppTestSupport.idleUntil(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }


    /**
     * Seat tags begin with the seat name and a comma, so S1 does not match the tag of S10; a
     * missing seat fails the test.
     */
    static ImageView seat(GridLayout grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            if (tag != null && tag.toString().startsWith(name + ",")) return (ImageView) grid.getChildAt(i);
        }
        throw new AssertionError("no seat " + name);
    }

    /**
     * The drawable resource the icon was created from, for comparison with the ic_ ids.
     */
    static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * One "place time|" entry per adapter row, each row view built fresh through getView, so the
     * result follows the adapter's current filtered content.
     */
    static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            b.append(((TextView) row.findViewById(R.id.cityTextView)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.timeTextView)).getText()).append('|');
        }
        return b.toString();
    }

    /**
     * The SearchView is the action view of the toolbar's action_search menu item.
     */
    static SearchView search(Activity a) {
        return (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    /**
     * Message text of the latest dialog, read from android.R.id.message, the view AlertDialog uses
     * for its message.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
