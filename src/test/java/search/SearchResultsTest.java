/*
 * Robolectric tests that drive the bus search results screen against a local booking server. Each
 * test starts the server in setUp, reaches the results screen, taps views and compares the list's
 * visible row texts with expected strings. The results screen is reached either through the main
 * form's search or by building it directly from a bundle that holds a saved search and a service
 * list. The tap, rows and texts helpers turn the screen into plain strings, and ymd gives dates
 * counted in days from today. tearDown stops the server and restores the default time zone, which
 * one test changes to put the local clock near noon.
 */
package search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.adapter.BusListAdapter;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.brstravels.R;
import com.orm.SugarRecord;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zensavel.mobile.operator.ABCalenderActivity;
import com.zensavel.mobile.operator.ABLayoutBusActivity;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABSearchBusActivity;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.FilterModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search results: list, sort, filters, date changes and opening a service. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    /**
     * Expected text of the HB101 row as rows() builds it: each visible TextView's text in view
     * order, joined by single spaces and trimmed.
     */
    private static final String HB101 = "09:30 PM 07:30 AM ₹1200 10hrs 20 seats Ac Sleeper HB101";
    private static final String HB202 = "08:00 AM 05:30 PM ₹900 10hrs 32 seats Ac Seater HB202";
    /**
     * Read when the test instance is created, which JUnit does once per test, so it is the zone in
     * force before any test changes it; tearDown puts it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private BookingServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own started server, and tearDown stops it; a test that needs the
        // server down stops it itself.
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Restoring the zone keeps the noon test's zone change from altering the dates that ymd
        // and day compute in later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void searchListsTheRoutesServicesAndSavesTheSearch() throws Exception {
        // The seats are held before the search so that the service list the screen fetches already
        // counts HB202 as full for tomorrow.
        holdAllSeats("HB202", ymd(1));
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 1);
        assertEquals("Hyderabad To Bangalore", text(s, R.id.titleTextView));
        assertEquals("2 Services Found", text(s, R.id.servicescountTextView));
        // Listed in departure-time order, as the initial "TIME" mark says.
        assertEquals(Arrays.asList("08:00 AM 05:30 PM ₹900 10hrs Ac Seater HB202 Sold Out", HB101), rows(s));
        // The search is stored through Sugar ORM, and exactly one row is expected for this route,
        // not one row per query.
        assertEquals(1, SugarRecord.find(ABSearchData.class, "sourcename = ? and destinationname = ?", "Hyderabad", "Bangalore").size());
    }

    @Test
    public void sortsByTimeSeatsAndFareBothWaysAndKeepsTheFilter() throws Exception {
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 1);
        // The names asc and desc follow departure time: asc is HB202 (08:00 AM) first and desc is
        // HB101 (09:30 PM) first.
        List<String> asc = Arrays.asList(HB202, HB101), desc = Arrays.asList(HB101, HB202);
        tap(s, R.id.timeLayout);
        assertEquals(asc, rows(s));
        tap(s, R.id.timeLayout);
        assertEquals(desc, rows(s));
        // The first seats tap puts HB101 (20 seats) ahead of HB202 (32 seats), so it sorts fewest
        // seats first, and the second tap reverses that.
        tap(s, R.id.seatLayout);
        assertEquals(desc, rows(s));
        tap(s, R.id.seatLayout);
        assertEquals(asc, rows(s));
        // The first fare tap puts HB202 (₹900) ahead of HB101 (₹1200), so it sorts cheapest first;
        // the second tap puts the dearer one first.
        tap(s, R.id.priceLayout);
        assertEquals(asc, rows(s));
        tap(s, R.id.priceLayout);
        assertEquals(desc, rows(s));
        // With the acLayout option ticked only HB202 stays, and a later sort tap must work on the
        // filtered list rather than bring HB101 back.
        tap(s, R.id.filterfab);
        tap(s, R.id.acLayout);
        tap(s, R.id.applyButton);
        tap(s, R.id.priceLayout);
        assertEquals(Arrays.asList(HB202), rows(s));
        // The count text follows the filtered list, not the full reply: "1 Services Found" rather
        // than 2.
        assertEquals("1 Services Found", text(s, R.id.servicescountTextView));
    }

    @Test
    public void filtersByBusTypeAndPointsResetAndUntickAll() throws Exception {
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 1);
        tap(s, R.id.filterfab);
        // For this route the panel shows the sleeper and ac options and hides the nonac and
        // nonsleeper ones.
        assertTrue(s.findViewById(R.id.sleeperLayout).isShown() && s.findViewById(R.id.acLayout).isShown());
        assertTrue(!s.findViewById(R.id.nonacLayout).isShown() && !s.findViewById(R.id.nonsleeperLayout).isShown());
        tap(s, R.id.sleeperLayout);
        tap(s, R.id.applyButton);
        assertEquals(Arrays.asList(HB101), rows(s));
        // fabIcon gives the resource id the button's drawable was loaded from, so an active filter
        // shows up as the ic_filterselected icon.
        assertEquals(R.drawable.ic_filterselected, fabIcon(s));
        tap(s, R.id.filterfab);
        // tick lists every point name before Done is tapped; Ameerpet appears twice here and row 0
        // (Lakdikapul) gets ticked.
        assertEquals(Arrays.asList("Lakdikapul", "Ameerpet", "Ameerpet", "Kukatpally"), tick(s, R.id.boardingpointLayout, 0));
        // Row 2 (Hebbal) is ticked. Together with the sleeper filter already applied, no service
        // matches, so the empty-filter panel takes the list's place.
        assertEquals(Arrays.asList("Silk Board", "Majestic", "Hebbal"), tick(s, R.id.dropingpointLayout, 2));
        tap(s, R.id.applyButton);
        assertEquals("No services match the selected filters", text(s, R.id.bussubTitle));
        assertTrue(s.findViewById(R.id.busLayout).isShown());
        tap(s, R.id.filterfab);
        // Reset clears every filter: both rows return in the default time order and the plain
        // ic_filter icon comes back.
        tap(s, R.id.resetButton);
        assertEquals(Arrays.asList(HB202, HB101), rows(s));
        assertEquals(R.drawable.ic_filter, fabIcon(s));
        // Applying with nothing ticked leaves the list whole.
        tap(s, R.id.filterfab);
        tap(s, R.id.applyButton);
        assertEquals(Arrays.asList(HB202, HB101), rows(s));
        tap(s, R.id.filterfab);
        tap(s, R.id.acLayout);
        tap(s, R.id.applyButton);
        assertEquals(Arrays.asList(HB202), rows(s));
        // A second tap on acLayout unticks it, and applying an empty selection restores both rows
        // and the plain icon.
        tap(s, R.id.filterfab);
        tap(s, R.id.acLayout);
        tap(s, R.id.applyButton);
        assertEquals(Arrays.asList(HB202, HB101), rows(s));
        assertEquals(R.drawable.ic_filter, fabIcon(s));
    }

    @Test
    public void dayStepsAndCalendarRequeryPastDateAndNoNetwork() throws Exception {
        // days = 0 makes the journey date today, so stepping back asks for a past date.
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 0);
        String today = text(s, R.id.dateTextView);
        // The refused step shows "Invalid Date" somewhere in the window's view tree and leaves the
        // shown date unchanged.
        tap(s, R.id.prevButton);
        assertTrue(texts(s.getWindow().getDecorView()).contains("Invalid Date"));
        assertEquals(today, text(s, R.id.dateTextView));
        tap(s, R.id.nextButton);
        // journeyDate reads the first list item's date, so this waits until the requery for
        // tomorrow has replaced the list.
        AppTestSupport.idleUntil(() -> journeyDate(s).equals(ymd(1)));
        assertEquals(2, rows(s).size());
        tap(s, R.id.filterfab);
        tap(s, R.id.sleeperLayout);
        tap(s, R.id.applyButton);
        tap(s, R.id.dateTextView);
        // Tapping the date opens the calendar screen. The test picks today + 3 in it, then passes
        // the calendar's result intent back to the search screen as its activity result.
        ABCalenderActivity calendar = AppTestSupport.startNext(ABCalenderActivity.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        calendar.onDateSelected(calendar.findViewById(R.id.calendarView), CalendarDay.from(day), true);
        shadowOf(s).receiveResult(calendar.getIntent(), shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        AppTestSupport.idleUntil(() -> journeyDate(s).equals(ymd(3)));
        // After the requery for the new date, applying the panel gives both rows again, so the
        // sleeper tick set before the date change no longer narrows the list.
        tap(s, R.id.filterfab);
        tap(s, R.id.applyButton);
        assertEquals(2, rows(s).size());
        // With no active network, stepping back from day 3 to day 2, a valid date, shows the
        // network panel instead of querying.
        shadowOf(s.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(s, R.id.prevButton);
        assertTrue(s.findViewById(R.id.networkLayout).isShown());
        assertEquals("No internet connection. Please check your network.", text(s, R.id.networkerrorsubTitle));
    }

    @Test
    public void noServicesPanelLocksTheDrawerUntilADateWithServices() throws Exception {
        // The search starts 45 days ahead, so the next tap asks for day 46, past the 45-day limit
        // the panel message names.
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 45);
        tap(s, R.id.nextButton);
        AppTestSupport.idleUntil(() -> s.findViewById(R.id.busLayout).isShown());
        assertEquals("Please choose a journey date within the next 45 days", text(s, R.id.bussubTitle));
        // While the no-services panel is up, the filter button is hidden and the right drawer is
        // locked closed, so the filter panel cannot be reached.
        assertTrue(!s.findViewById(R.id.filterfab).isShown());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, s.drawerLayout.getDrawerLockMode(Gravity.RIGHT));
        // Stepping back to day 45 brings both services back and unlocks the drawer.
        tap(s, R.id.prevButton);
        AppTestSupport.idleUntil(() -> rows(s).size() == 2);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, s.drawerLayout.getDrawerLockMode(Gravity.RIGHT));
    }

    @Test
    public void unreachableServerShowsTheNetworkPanelAndTheDrawerStillSlides() throws Exception {
        // The server is stopped before the search, so the request fails, and search() returns once
        // the error layout is shown.
        server.stop();
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 1);
        assertTrue(s.findViewById(R.id.networkLayout).isShown());
        s.drawerLayout.openDrawer(Gravity.RIGHT, false); // what an edge swipe ends in
        assertTrue(s.drawerLayout.isDrawerOpen(Gravity.RIGHT));
    }

    @Test
    public void tapOpensSeatLayoutUnlessAllBoardingPointsPassedAtNoon() throws Exception {
        // offset puts the local hour at 12. For example, at 09 UTC the offset is +3 and the zone
        // becomes "GMT+03:00"; the UTC hours 0 to 23 give zones from GMT+12:00 to GMT-11:00.
        int offset = 12 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // With today's date and a local time near noon, HB202 (08:00 AM) has passed boarding and
        // HB101 (09:30 PM) has not.
        ABSearchBusActivity s = search("Hyderabad", "1", "Bangalore", "2", 0);
        ListView list = s.findViewById(R.id.busListView);
        // Position 0 is the first service because the list has no header rows; getView builds a
        // fresh row, and clicking its mainLayout runs the adapter's click handler.
        list.getAdapter().getView(0, null, list).findViewById(R.id.mainLayout).performClick();
        assertEquals("This bus has crossed the boarding point", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The crossed-boarding alert is the only effect: no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.getAdapter().getView(1, null, list).findViewById(R.id.mainLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ABLayoutBusActivity.class.getName(), next.getComponent().getClassName());
        // The seat layout screen receives the chosen service inside the "searchInfo" bundle under
        // the key "Service".
        assertEquals("HB101", ((ABServiceDetails) next.getBundleExtra("searchInfo").getSerializable("Service")).getServiceNumber());
    }

    @Test
    public void returningWithAnEmptyServiceListRequeries() throws Exception {
        ABSearchData searched = new ABSearchData();
        searched.setSourcename("Hyderabad");
        searched.setSourceid("1");
        searched.setDestinationname("Bangalore");
        searched.setDestinationid("2");
        searched.setJdate(ymd(1));
        Bundle info = new Bundle();
        info.putSerializable("Search", searched);
        // An empty ABServiceListResponse stands for a return with no services, and the screen is
        // expected to query the server again rather than show an empty list.
        info.putSerializable("ServiceList", new ABServiceListResponse());
        // FLAG_ACTIVITY_CLEAR_TOP makes this intent look like returning to the results screen from
        // a later screen.
        Intent back = new Intent(RuntimeEnvironment.getApplication(), ABSearchBusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ABSearchBusActivity s = Robolectric.buildActivity(ABSearchBusActivity.class, back.putExtra("searchInfo", info)).setup().get();
        // The count text stays empty until a reply arrives, so waiting for it waits for the
        // requery.
        AppTestSupport.idleUntil(() -> text(s, R.id.servicescountTextView).length() > 0);
        assertEquals(Arrays.asList(HB202, HB101), rows(s));
    }

    @Test
    public void aCachedServiceListShowsItsLabelsPointsAndPaiseFaresFiltersAndStepsDays() throws Exception {
        ABSearchBusActivity first = search("Hyderabad", "1", "Bangalore", "2", 1);
        // The response object held by the first screen is changed in place and then handed to a
        // second screen, so no new query is made.
        ABServiceListResponse cached = first.serviceListResponse;
        ((ABServiceDetails) cached.getServiceDetailsList().get(0)).setFare("1,000.50"); // HB202
        // A dropping point that no service stops at must still be listed in the filter panel.
        cached.getDroppingPointList().add(new FilterModel("BD9", "Electronic City")); // no service stops there
        Bundle info = new Bundle();
        info.putSerializable("Search", first.searchData);
        info.putSerializable("ServiceList", cached);
        ABSearchBusActivity s = Robolectric.buildActivity(ABSearchBusActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ABSearchBusActivity.class).putExtra("searchInfo", info)).setup().get();
        assertEquals("Hyderabad To Bangalore", text(s, R.id.titleTextView));
        assertEquals(text(first, R.id.dateTextView), text(s, R.id.dateTextView));
        // The fare "1,000.50" is shown as ₹1000.50: the comma is dropped and the paise are kept.
        assertEquals(Arrays.asList(HB202.replace("₹900", "₹1000.50"), HB101), rows(s));
        tap(s, R.id.filterfab);
        assertEquals("Lakdikapul", tick(s, R.id.boardingpointLayout, 0).get(0));
        // Row 3 is the added Electronic City point; ticking it alone leaves no match.
        assertEquals(Arrays.asList("Silk Board", "Majestic", "Hebbal", "Electronic City"), tick(s, R.id.dropingpointLayout, 3));
        tap(s, R.id.applyButton);
        assertEquals("No services match the selected filters", text(s, R.id.bussubTitle));
        tap(s, R.id.nextButton);
        // Stepping forward from the cached search's date (tomorrow) queries day 2 even though the
        // list came from the bundle.
        AppTestSupport.idleUntil(() -> journeyDate(s).equals(ymd(2)));
    }

    /** Fills the main form as the city picker's result does, taps Search and waits for the reply. */
    private ABSearchBusActivity search(String from, String fromId, String to, String toId, int days) throws Exception {
        // setup() runs the main activity through create, start and resume, so its views and
        // listeners exist before the result is delivered.
        ABMainActivity main = Robolectric.buildActivity(ABMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ABMainActivity.class)).setup().get();
        ABSearchData picked = new ABSearchData();
        picked.setSourcename(from);
        picked.setSourceid(fromId);
        picked.setDestinationname(to);
        picked.setDestinationid(toId);
        picked.setJdate(ymd(days));
        Bundle info = new Bundle();
        info.putSerializable("Search", picked);
        // The search form is filled by delivering the picked route as an activity result, using
        // 1002 as both the request code and the result code.
        main.onActivityResult(1002, 1002, new Intent().putExtra("searchInfo", info));
        main.findViewById(R.id.searchButton).performClick();
        ABSearchBusActivity s = AppTestSupport.startNext(ABSearchBusActivity.class);
        // The wait ends on either outcome, a filled count or a shown error layout, so tests that
        // expect a failure still get the activity back.
        AppTestSupport.idleUntil(() -> text(s, R.id.servicescountTextView).length() > 0 || s.findViewById(R.id.errorLinearLayout).isShown());
        return s;
    }


    /** Opens a point list, ticks the given row, taps Done and gives the names listed. */
    private static List<String> tick(ABSearchBusActivity s, int pointLayout, int row) {
        tap(s, pointLayout);
        // The point list opened by the tap is read through its adapter.
        ListView list = s.findViewById(R.id.citylist_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so its click goes through the
            // listener getView attached rather than through a view on screen.
            TextView box = list.getAdapter().getView(i, null, list).findViewById(R.id.filterCheckBox);
            names.add(box.getText().toString());
            // The names are collected before Done, and only the row whose index equals row is
            // clicked.
            if (i == row) box.performClick();
        }
        tap(s, R.id.doneButton);
        return names;
    }

    private static void tap(ABSearchBusActivity s, int id) {
        s.findViewById(id).performClick();
        // Each tap runs 3 × 400 ms = 1.2 s of main-looper time. Each pass also draws the whole
        // decor view into a 1×1 bitmap so that draw-driven drawer movement advances.
        for (int frame = 0; frame < 3; frame++) { // the screen draws its frames, which move the drawer
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            s.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    private static int fabIcon(ABSearchBusActivity s) {
        Drawable d = ((android.widget.ImageView) s.findViewById(R.id.filterfab)).getDrawable();
        // getCreatedFromResId gives the resource id the drawable came from, which the tests
        // compare with R.drawable ids.
        return shadowOf(d).getCreatedFromResId();
    }

    private static String journeyDate(ABSearchBusActivity s) {
        List<ABServiceDetails> items = rowsOf(s);
        // An empty list gives "", which never equals a ymd date, so idleUntil keeps waiting until
        // the items arrive.
        return items.isEmpty() ? "" : items.get(0).getJourneyDate();
    }

    @SuppressWarnings("unchecked")
    private static List<ABServiceDetails> rowsOf(ABSearchBusActivity s) {
        ListView list = s.findViewById(R.id.busListView);
        // The list's adapter is a HeaderViewListAdapter, so the BusListAdapter is unwrapped to
        // reach the service objects behind the rows.
        return ((BusListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    /** The rows the list shows, each as its visible texts. */
    private static List<String> rows(ABSearchBusActivity s) {
        ListView list = s.findViewById(R.id.busListView);
        List<String> rows = new ArrayList<>();
        // A list that is hidden, for example behind the no-match or network panel, counts as no
        // rows.
        if (list.getVisibility() != View.VISIBLE) return rows;
        // Footer rows are left out of the count; the loop starts at 0 because the list has no
        // header rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // trim removes the space texts() puts before the first text.
            rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    private static String texts(View v) {
        // A view that is not VISIBLE (GONE or INVISIBLE) adds nothing, and neither do its
        // children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView, buttons included, adds " " + its text and is not searched further. For
        // example, the texts "08:00 AM" and "05:30 PM" give " 08:00 AM 05:30 PM".
        if (v instanceof TextView) return " " + ((TextView) v).getText();
        StringBuilder b = new StringBuilder();
        // Children are walked depth-first in child order, so the row text follows the layout
        // order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static String text(ABSearchBusActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static java.util.Date day(int days) {
        // Calendar.getInstance uses the current default zone, so the date follows any zone set by
        // the noon test.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    private static String ymd(int days) {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe; it
        // also picks up the current default zone. For example, days = 1 gives tomorrow as
        // "yyyy-MM-dd".
        return new SimpleDateFormat("yyyy-MM-dd").format(day(days));
    }

    /** Another customer holds every seat of a 32-seat service through the server's own call. */
    private void holdAllSeats(String service, String jdate) throws Exception {
        StringBuilder seats = new StringBuilder(), pax = new StringBuilder();
        for (int i = 1; i <= 32; i++) {
            // The i > 1 test adds a comma before every seat but the first, which gives
            // "S1,S2,…,S32" and a matching list of 32 passenger objects.
            seats.append(i > 1 ? "," : "").append("S").append(i);
            pax.append(i > 1 ? "," : "").append("{\"adultname\":\"P\",\"gender\":\"F\",\"adultage\":\"30\"}");
        }
        String body = "{\"serviceId\":\"" + service + "\",\"jdate\":\"" + jdate + "\",\"selectedSeats\":\"" + seats
                + "\",\"noOfPassengers\":\"32\",\"mobileNo\":\"9876543210\",\"boardingPointId\":\"HB3\",\"passengers\":[" + pax + "]}";
        // The payment is posted straight to the server over HTTP, outside the app, as another
        // customer's booking would be.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/makePayment").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // The "\\A" delimiter makes the Scanner read the whole reply as one token; the hold counts
        // only if that reply contains "Success".
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("Success"));
    }
}
