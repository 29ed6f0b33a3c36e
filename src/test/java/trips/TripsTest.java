package trips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.brstravels.R;
import com.google.android.material.navigation.NavigationView;
import com.orm.SugarRecord;
import com.zensavel.mobile.operator.ABCancelTicketFragment;
import com.zensavel.mobile.operator.ABConfirmationFragment_new;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import com.zensavel.mobile.operator.ABSplashActivity;
import com.zensavel.mobile.operator.ABTripDetailViewFragment;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABTrip;
import com.zensavel.mobile.operator.datamodel.PassengerRequestModel;
import com.zensavel.mobile.operator.datamodel.TripPassengers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import network.BookingApiClient;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Trips, ticket details, cancel (from a trip and from the drawer), resend and book again. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    /**
     * Used both when booking and in the drawer's cancel form, so the form's lookup matches the
     * stored booking.
     */
    static final String MOBILE = "9876543210";
    /**
     * Started fresh in setUp; wholeTicketCancelShowsNoTickBoxes edits its data through reflection.
     */
    BookingServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** On a French phone too: tabs from stored trips, a dated trip moves to past, empty tab, row opens. */
    @Test
    public void myTripsListsTabsAndOpensTrip() throws Exception {
        // The booking is dated tomorrow. The hand-stored trip is typed "Upcoming" but dated
        // yesterday, so the screen must move it to the past tab.
        String pnr = book("S5");
        ABTrip old = new ABTrip();
        old.setType("Upcoming");
        old.setTicketNo("TKT0900");
        old.setJourneyDate(day(-1));
        old.save();
        Locale locale = Locale.getDefault();
        // Locale.FRANCE is set only around the screen's work and restored in finally so that later
        // tests keep the default. day() formats with Locale.US, so the stored dates keep English
        // month abbreviations under either locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            ABOperatorTripsActivity trips = Robolectric.buildActivity(ABOperatorTripsActivity.class).setup().get();
            // Tab 0 holds upcoming trips, tab 1 past trips and tab 2 cancelled trips, which has
            // its empty-state text here.
            assertTrue(tab(trips, 0).contains(pnr));
            assertFalse(tab(trips, 0).contains("TKT0900"));
            assertTrue(tab(trips, 1).contains("TKT0900"));
            assertTrue(tab(trips, 2).contains("You have no Cancelled Trips"));
            // Returns to tab 0 because openRow reads the pager's current item.
            tab(trips, 0);
            Intent open = openRow(trips, 0);
            assertEquals(ABTripDetailViewFragment.class.getName(), open.getComponent().getClassName());
            // The detail screen receives the whole trip as the serializable "completeTrip" extra.
            assertEquals(pnr, ((ABTrip) open.getSerializableExtra("completeTrip")).getTicketNo());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A trip whose journey date does not parse keeps its tab; the trips after it are still sorted. */
    @Test
    public void unreadableJourneyDateLeavesTheOtherTripsSorted() throws Exception {
        // Each row pairs a ticket number with a journey date. "soon" cannot be parsed as a date,
        // and that trip is stored first, before the dated one.
        for (String[] row : new String[][]{{"TKT0901", "soon"}, {"TKT0900", day(-1)}}) {
            ABTrip stored = new ABTrip();
            stored.setType("Upcoming");
            stored.setTicketNo(row[0]);
            stored.setJourneyDate(row[1]);
            stored.save();
        }
        ABOperatorTripsActivity trips = Robolectric.buildActivity(ABOperatorTripsActivity.class).setup().get();
        // The unparsed trip stays in the upcoming tab, while TKT0900, stored after it and dated
        // yesterday, still reaches the past tab.
        assertTrue(tab(trips, 0).contains("TKT0901"));
        assertTrue(tab(trips, 1).contains("TKT0900"));
    }

    /** Route, date, boarding, seats, bill and passengers of the stored trip. */
    @Test
    public void ticketDetailsShowStoredTrip() throws Exception {
        // Two seats give two passengers, Ravi Kumar and Sita Devi, from book's people table.
        String pnr = book("S5", "S6");
        String shown = texts(openTrip());
        // ", " + the first two characters of day(1) + " " is tomorrow's two-digit day of month
        // with a comma-space before it and a space after it, as it must appear in the shown
        // journey date.
        for (String part : new String[]{pnr, "Hyderabad", "Bangalore", ", " + day(1).substring(0, 2) + " ", "Lakdikapul",
                "S5,S6", "AC Seater", "1. Ravi Kumar", "2. Sita Devi"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        // The shown bill must contain the stored trip's total amount after the rupee sign.
        assertTrue(shown.contains("₹" + SugarRecord.listAll(ABTrip.class).get(0).getTotalAmount()));
    }

    /** Preview, tick two of three, confirm; the rest becomes an upcoming trip under the new PNR. */
    @Test
    public void partialCancelFromTripStoresRemainingSeats() throws Exception {
        String pnr = book("S5", "S6", "S7");
        ABTripDetailViewFragment detail = openTrip();
        // A first preview, a tap on row 0 and Back come before the real preview. The assertions
        // that follow check that the second preview shows exactly three rows, one per seat, with
        // tick boxes.
        ViewGroup rows = preview(detail);
        rows.getChildAt(0).performClick();
        detail.onBackPressed();
        rows = preview(detail);
        assertEquals(3, rows.getChildCount());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkButton).getVisibility());
        assertTrue(texts(detail).contains("More than 48 hrs before departure"));
        // Rows 1 and 2 are seats S6 and S7; S5 stays booked.
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        detail.findViewById(R.id.yesButton).performClick();
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.confirmationLayout).isShown());
        assertEquals("S6,S7", text(detail, R.id.cancelledseatNosTextView));
        assertTrue(text(detail, R.id.refundfareTextView).startsWith("₹"));
        // The new PNR is read from the screen, and the test waits until a trip with that number
        // has been stored before checking both rows.
        String newPnr = text(detail, R.id.newpnrTextView);
        AppTestSupport.idleUntil(() -> trip(newPnr) != null);
        assertEquals("Cancelled", trip(pnr).getType());
        assertEquals("Upcoming", trip(newPnr).getType());
        assertEquals("S5", trip(newPnr).getSelectedSeats());
        // The passenger rows move with the split: the old ticket keeps the cancelled seats and the
        // new one holds S5.
        assertEquals("[S6, S7]", seats(pnr));
        assertEquals("[S5]", seats(newPnr));
    }

    /** Several passengers on a ticket that is not partly cancellable get no tick boxes; Yes cancels all seats. */
    @Test
    public void wholeTicketCancelShowsNoTickBoxes() throws Exception {
        java.lang.reflect.Field data = BookingServerStandIn.class.getDeclaredField("data");
        data.setAccessible(true);
        ((com.google.gson.JsonObject) data.get(server)).addProperty("partialCancellation", false);
        book("S5", "S6");
        ABTripDetailViewFragment detail = openTrip();
        // Only row 0 is checked; with partial cancellation off, its tick box must be GONE.
        assertEquals(View.GONE, preview(detail).getChildAt(0).findViewById(R.id.checkButton).getVisibility());
        detail.findViewById(R.id.yesButton).performClick();
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.confirmationLayout).isShown());
        // With no choice offered, Yes cancels both booked seats.
        assertEquals("S5,S6", text(detail, R.id.cancelledseatNosTextView));
    }

    /** With no network the cancel view opens without a preview, and its Yes button alerts instead of crashing. */
    @Test
    public void confirmWithoutPreviewAlerts() throws Exception {
        book("S5");
        ABTripDetailViewFragment detail = openTrip();
        shadowOf(detail.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        detail.findViewById(R.id.cancelButton).performClick();
        detail.findViewById(R.id.yesButton).performClick();
        // dialogText returns "" when no dialog is showing, so a missing alert fails this equality.
        assertEquals("Unable to retrieve the ticket", dialogText());
    }

    /** The preview's tax row is titled for the tax, and the refund shows under its label. */
    @Test
    public void cancelPreviewLabelsTheTaxAndTheRefund() throws Exception {
        book("S5");
        ABTripDetailViewFragment detail = openTrip();
        preview(detail);
        assertEquals("Service Tax", text(detail, R.id.ticketfareTitleTextView));
        TextView refund = detail.findViewById(R.id.approxrefundTextView);
        ViewGroup card = (ViewGroup) refund.getParent();
        // The refund's label is taken to be the sibling immediately before the refund view in the
        // same parent.
        assertEquals("Approximate Refund", ((TextView) card.getChildAt(card.indexOfChild(refund) - 1)).getText().toString());
        assertTrue(refund.getText().toString().startsWith("₹"));
    }

    /** Drawer form checks, preview of a stored ticket, confirm; an already cancelled ticket. */
    @Test
    public void cancelFromDrawerChecksConfirmsAndReportsAlreadyCancelled() throws Exception {
        String pnr = book("S5");
        // Built directly because this test needs only the drawer, not the start path.
        ABMainActivity main = Robolectric.buildActivity(ABMainActivity.class).setup().get();
        ABCancelTicketFragment form = openCancelForm(main);
        EditText ticket = form.findViewById(R.id.abhibusTicketEditText), mobile = form.findViewById(R.id.cancelMobileEditText);
        // With both fields empty, the ticket field's error comes first; the mobile checks follow
        // once a ticket is entered.
        assertEquals("Please enter the ticket number", submit(form, ticket));
        ticket.setText(pnr);
        assertEquals("Please enter the mobile number", submit(form, mobile));
        mobile.setText("5876543210");
        assertEquals("Please enter a valid mobile number", submit(form, mobile));
        mobile.setText(MOBILE);
        // A null field makes submit only tap the button and return null.
        submit(form, null);
        // Peeking leaves the request in place; its intent is kept so that receiveResult can later
        // pair the detail's result with this request.
        AppTestSupport.idleUntil(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(form).peekNextStartedActivityForResult().intent;
        ABTripDetailViewFragment detail = AppTestSupport.startNext(ABTripDetailViewFragment.class);
        assertTrue(detail.findViewById(R.id.yesButton).isShown());
        detail.findViewById(R.id.yesButton).performClick();
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.confirmationLayout).isShown());
        assertEquals("Cancelled", trip(pnr).getType());
        detail.onBackPressed();
        // Robolectric does not route results between separately built activities, so the detail's
        // result code and intent are delivered to the form by hand; the form must then finish.
        shadowOf(form).receiveResult(started, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(form.isFinishing());
        // A second form with the same, now cancelled, ticket must bring a dialog saying it is
        // already cancelled.
        ABCancelTicketFragment again = openCancelForm(main);
        ((EditText) again.findViewById(R.id.abhibusTicketEditText)).setText(pnr);
        ((EditText) again.findViewById(R.id.cancelMobileEditText)).setText(MOBILE);
        again.findViewById(R.id.retrieveTicketButton).performClick();
        AppTestSupport.idleUntil(() -> dialogText().contains("already cancelled"));
    }

    /** Resend checks the entry, then the stand-in's answer shows and the ticket view returns. */
    @Test
    public void resendTicketToEmail() throws Exception {
        String pnr = book("S5");
        ABTripDetailViewFragment detail = openTrip();
        EditText email = detail.findViewById(R.id.emailEditText);
        detail.findViewById(R.id.resendButton).performClick();
        detail.findViewById(R.id.resendButton).performClick();
        assertEquals("Please enter an email or mobile number", String.valueOf(email.getError()));
        // "ravi@example" has no dot after the "@", and the check must reject it.
        email.setText("ravi@example");
        detail.findViewById(R.id.resendButton).performClick();
        assertEquals("Please enter a valid email or mobile number", String.valueOf(email.getError()));
        email.setText("ravi@example.com");
        detail.findViewById(R.id.resendButton).performClick();
        AppTestSupport.idleUntil(() -> dialogText().equals("Ticket " + pnr + " sent to ravi@example.com"));
        assertTrue(detail.findViewById(R.id.detailLayout).isShown());
    }

    /** Book again after a cancel from My Trips fills the main screen's search form. */
    @Test
    public void bookAgainFillsMainSearch() throws Exception {
        book("S5");
        // Runs through the splash so that the main screen is started as the app does it. My Trips
        // is then opened for a result from that screen.
        Robolectric.buildActivity(ABSplashActivity.class).setup();
        ABMainActivity main = AppTestSupport.startNext(ABMainActivity.class);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_mytrips));
        // Kept so that the trips screen's result can be delivered to main later with
        // receiveResult.
        Intent tripsIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        ABOperatorTripsActivity trips = AppTestSupport.startNext(ABOperatorTripsActivity.class);
        tab(trips, 0);
        Intent detailIntent = openRow(trips, 0);
        ABTripDetailViewFragment detail = Robolectric.buildActivity(ABTripDetailViewFragment.class, detailIntent).setup().get();
        preview(detail);
        detail.findViewById(R.id.yesButton).performClick();
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.bookagainButton).isShown());
        detail.findViewById(R.id.bookagainButton).performClick();
        // Delivers the detail's Book Again result to the trips screen, which must finish and pass
        // it on.
        shadowOf(trips).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(trips.isFinishing());
        // Main's source is still unchanged here; it changes only when the trips result is
        // delivered on the next line.
        assertFalse("Hyderabad".equals(text(main, R.id.sourceTextView)));
        shadowOf(main).receiveResult(tripsIntent, shadowOf(trips).getResultCode(), shadowOf(trips).getResultIntent());
        assertEquals("Hyderabad", text(main, R.id.sourceTextView));
        assertEquals("Bangalore", text(main, R.id.destinationTextView));
    }

    // ---- helpers ----

    /** Books HB202 for tomorrow as the app does, pays through the test call and confirms it on the confirmation screen. */
    String book(String... seats) throws Exception {
        // One row per seat, which limits book to at most three seats; a fourth would index past
        // people.
        String[][] people = {{"Ravi", "Kumar", "M", "34"}, {"Sita", "Devi", "F", "31"}, {"Arun", "Rao", "M", "40"}};
        ABPaymentRequest request = new ABPaymentRequest();
        ArrayList<PassengerRequestModel> pax = new ArrayList<>();
        ArrayList<ABPassengerInfo> infos = new ArrayList<>();
        // Seat i gets person i in both the payment request and the ABPassengerInfo list passed to
        // the confirmation screen.
        for (int i = 0; i < seats.length; i++) {
            PassengerRequestModel p = new PassengerRequestModel();
            p.setAdultname(people[i][0]);
            p.setLastname(people[i][1]);
            p.setGender(people[i][2]);
            p.setAdultage(people[i][3]);
            pax.add(p);
            ABPassengerInfo info = new ABPassengerInfo();
            info.setFullname(people[i][0] + " " + people[i][1]);
            info.setGender(people[i][2]);
            info.setAge(people[i][3]);
            info.setEmail("ravi@example.com");
            info.setMobilenumber(MOBILE);
            infos.add(info);
        }
        request.setServiceId("HB202");
        request.setSource_ID("1");
        request.setDestination_ID("2");
        request.setBoardingPointId("HB3");
        // Journey date is tomorrow, formatted with Locale.US as yyyy-MM-dd.
        request.setJdate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date(1)));
        request.setMobileNo(MOBILE);
        request.setEmailID("ravi@example.com");
        request.setNoOfPassengers(String.valueOf(seats.length));
        // Seats are joined with commas, for example "S5,S6".
        request.setSelectedSeats(String.join(",", seats));
        request.setPassengers(pax);
        // A one-element array, so the anonymous callback can hand back the response.
        ABPaymentResponse[] paid = new ABPaymentResponse[1];
        BookingApiClient.getInstance(RuntimeEnvironment.getApplication()).makePayment(request, new BookingApiClient.PaymentCallback() {
            public void onPayment(ABPaymentResponse resp) { paid[0] = resp; }
            // An error reply throws while the looper runs, which fails the test.
            public void onPaymentError(String msg) { throw new AssertionError(msg); }
        });
        AppTestSupport.idleUntil(() -> paid[0] != null);
        // setDoOutput(true) makes HttpURLConnection send a POST; the body carries the order id
        // returned by makePayment.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/test/markPaid").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"order_id\":\"" + paid[0].getOrder_id() + "\"}").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        // The row count before confirming lets the wait below detect the one new trip.
        long before = SugarRecord.count(ABTrip.class);
        Bundle extras = new Bundle();
        extras.putSerializable("Search", new ABSearchData());
        extras.putSerializable("PassengerDetailList", infos);
        extras.putSerializable("ABPaymentResponse", paid[0]);
        extras.putSerializable("ABPaymentRequest", request);
        extras.putSerializable("reference_ID", paid[0].getOrder_id());
        // All booking data travels as one Bundle under "paymentInfo".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABConfirmationFragment_new.class).putExtra("paymentInfo", extras);
        Robolectric.buildActivity(ABConfirmationFragment_new.class, intent).setup();
        AppTestSupport.idleUntil(() -> SugarRecord.count(ABTrip.class) > before);
        // The newest row is the trip just saved by the confirmation screen.
        return SugarRecord.last(ABTrip.class).getTicketNo();
    }


    /** Opens the first upcoming trip from My Trips as the user does. */
    ABTripDetailViewFragment openTrip() throws Exception {
        // Tab 0 is selected before openRow so that the row comes from the upcoming list.
        ABOperatorTripsActivity trips = Robolectric.buildActivity(ABOperatorTripsActivity.class).setup().get();
        tab(trips, 0);
        return Robolectric.buildActivity(ABTripDetailViewFragment.class, openRow(trips, 0)).setup().get();
    }

    /** Taps Cancel on the ticket and waits for the stand-in's preview; returns the passenger rows. */
    static ViewGroup preview(ABTripDetailViewFragment detail) throws Exception {
        detail.findViewById(R.id.cancelButton).performClick();
        // The Cancel tap must have shown a dialog; the wait ends once that latest dialog is no
        // longer showing.
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return detail.findViewById(R.id.partialLayout);
    }

    static ABCancelTicketFragment openCancelForm(ABMainActivity main) throws Exception {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_cancelticket));
        return AppTestSupport.startNext(ABCancelTicketFragment.class);
    }

    /** Taps Get Ticket; returns the error the field shows (or null). */
    static String submit(ABCancelTicketFragment form, EditText field) {
        form.findViewById(R.id.retrieveTicketButton).performClick();
        return field == null || field.getError() == null ? null : field.getError().toString();
    }

    /** Shows a tab of My Trips and returns its visible texts. */
    static String tab(ABOperatorTripsActivity trips, int position) {
        // setCurrentItem without smooth scrolling, then idling the looper, lets the page's
        // fragment create its view before it is read.
        androidx.viewpager.widget.ViewPager pager = trips.findViewById(R.id.trips_pager);
        pager.setCurrentItem(position, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(page(trips, position));
    }

    static View page(ABOperatorTripsActivity trips, int position) {
        for (androidx.fragment.app.Fragment f : trips.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "Type" argument equal to the boxed position; fragments
            // without a view are skipped.
            if (f.getView() != null && Integer.valueOf(position).equals(f.getArguments().getSerializable("Type"))) return f.getView();
        }
        throw new AssertionError("no page " + position);
    }

    /** Taps "View Details" of a row in the shown tab; returns the intent the app started. */
    static Intent openRow(ABOperatorTripsActivity trips, int row) {
        androidx.viewpager.widget.ViewPager pager = trips.findViewById(R.id.trips_pager);
        // Reads the list of the page the pager currently shows, not a fixed tab.
        ListView list = page(trips, pager.getCurrentItem()).findViewById(R.id.tripsListView);
        // getChildAt counts only the rows the ListView has laid out, so row is an index among the
        // rows on screen.
        list.getChildAt(row).findViewById(R.id.cancelTextView).performClick();
        // getNext, unlike peek, removes the intent from the queue.
        return shadowOf(trips).getNextStartedActivityForResult().intent;
    }

    static ABTrip trip(String pnr) {
        // Matches on the ticket_no column and returns null when nothing matches, which lets
        // idleUntil poll for a trip not yet stored.
        List<ABTrip> found = SugarRecord.find(ABTrip.class, "ticket_no = ?", pnr);
        return found.isEmpty() ? null : found.get(0);
    }

    static String seats(String pnr) {
        List<String> seats = new ArrayList<>();
        // The seat list keeps the order in which find returns the rows, printed as "[S5, S6]".
        for (TripPassengers p : SugarRecord.find(TripPassengers.class, "ticket = ?", pnr)) seats.add(p.getSeat_Num());
        return seats.toString();
    }

    static java.util.Date date(int days) {
        Calendar c = Calendar.getInstance();
        // days may be negative; -1 gives yesterday at the current time of day.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    static String day(int days) {
        // Locale.US keeps the month abbreviation English whatever the default locale.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(date(days));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" rather than null when there is no dialog, the dialog is not showing or it has
        // no message view, so polls can call equals and contains directly.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each TextView, which includes EditTexts and Buttons, adds its text and a newline; groups
        // then add their children in order.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
