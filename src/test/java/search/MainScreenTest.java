/*
 * Drives the main screen as it appears after start-up, under Robolectric and against a local
 * booking server. setUp starts the server and runs the splash screen until it starts the main
 * activity. It then builds that activity from the splash's intent and waits for the application's
 * shared item list to load. The open and back helpers replay a start-for-result round trip by
 * hand: open taps a view, records the request, builds the started screen and stops the main
 * screen. back then restarts the main screen and delivers the result, so each back must follow the
 * open it answers.
 */
package search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.brstravels.R;
import com.google.android.material.navigation.NavigationView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zensavel.mobile.operator.ABCalenderActivity;
import com.zensavel.mobile.operator.ABCancelTicketFragment;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABOperatorAboutActivity;
import com.zensavel.mobile.operator.ABOperatorContactUsActivity;
import com.zensavel.mobile.operator.ABOperatorMobileApp;
import com.zensavel.mobile.operator.ABOperatorTermsConditions;
import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import com.zensavel.mobile.operator.ABRightNavigationActivity;
import com.zensavel.mobile.operator.ABSearchBusActivity;
import com.zensavel.mobile.operator.ABSplashActivity;
import com.zensavel.mobile.operator.ABWriteFeedbackFragment;
import com.zensavel.mobile.operator.datamodel.ABNotification;
import com.zensavel.mobile.operator.datamodel.ABSearchData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Main screen after the start: drawer, offers, city and date pickers, swap and the form's checks. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Started anew for each test in setUp and stopped in tearDown.
     */
    private BookingServerStandIn server;
    /**
     * A controller, so the tests can pause, stop, restart and resume the main screen as Android
     * would.
     */
    private ActivityController<ABMainActivity> main;
    /**
     * Set by open and read by back, which delivers the result for this same intent.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Cleared so the wait at the end of setUp sees this test's load rather than items kept
        // from an earlier test in the same process.
        ABOperatorMobileApp.getSharedInstance().items = null;
        Robolectric.buildActivity(ABSplashActivity.class).setup();
        // peek leaves the started intent queued, so the next line can still take it.
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The main screen is built from the intent that the splash started, extras included.
        main = Robolectric.buildActivity(ABMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waits until the shared items are loaded, which the pickers and the form rely on.
        AppTestSupport.idleUntil(() -> ABOperatorMobileApp.getSharedInstance().items != null);
    }

    @After
    public void tearDown() {
        // Stopping frees the server so that the next test's setUp can start its own.
        server.stop();
    }

    private String text(int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    /** Taps a view of the main screen that starts a screen for a result, and creates that screen. */
    private <T extends Activity> T open(int viewId, Class<T> screen) {
        main.get().findViewById(viewId).performClick();
        // Takes the request that the tap recorded and keeps it for back.
        request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // The main screen pauses before the new screen is created and stops only after it is set
        // up, the order Android uses when one activity covers another.
        main.pause();
        T opened = Robolectric.buildActivity(screen, request.intent).setup().get();
        main.stop();
        // Runs posted work, such as filling lists, before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** The opened screen finished: the main screen comes back with its result, as Android does it. */
    private void back(Activity screen) {
        // The screen must have called finish, as it does once it has set its result.
        assertTrue(screen.isFinishing());
        main.restart();
        // The result arrives after restart and before resume, as onActivityResult does on Android,
        // so the form is updated before it is shown.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        main.resume();
    }

    /** Taps the row that shows the text. */
    private static void tap(AdapterView<?> list, String text) {
        // Idles first so the list has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.cityTextView);
            if (row != null && row.getText().toString().equals(text)) {
                // Child views cover only the visible rows, so the first visible position is added
                // to get the adapter position.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        // Reached when no visible row shows the text, for instance when that row is scrolled off
        // screen.
        fail(text + " not shown");
    }

    /** The texts of the rows on screen: group headers and cities. */
    private static List<String> rows(AdapterView<?> list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Group header rows carry headerTextView; other rows are city rows and are read from
            // cityTextView.
            TextView header = list.getChildAt(i).findViewById(R.id.headerTextView);
            rows.add((header != null ? header : (TextView) list.getChildAt(i).findViewById(R.id.cityTextView)).getText().toString());
        }
        return rows;
    }

    private void pickFromPopular(int layoutId, String city) {
        // Taps the layout, picks the city from the grouped list and returns the result to the main
        // screen.
        ABRightNavigationActivity picker = open(layoutId, ABRightNavigationActivity.class);
        tap((ExpandableListView) picker.findViewById(R.id.expandablecitylist_view), city);
        back(picker);
    }

    private void openDrawer(DrawerLayout drawer) {
        Toolbar toolbar = main.get().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks every ImageButton in the toolbar, which includes the navigation button that
            // opens the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // Lets the slide finish before checking that the drawer is open.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    /** Runs the drawer's slide as drawn frames would (the test host draws no frames itself). */
    private static void settle(DrawerLayout drawer) {
        // Forty steps of 16 ms move the clock by 640 ms, long enough for the slide to finish;
        // computeScroll advances the drawer's scroller once per step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensEachScreenThenBackClosesItAndAsksTwiceBeforeExit() throws Exception {
        DrawerLayout drawer = main.get().findViewById(R.id.drawer_layout);
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        // The two arrays are parallel: the menu item at each index must start the screen at the
        // same index.
        int[] items = {R.id.nav_cancelticket, R.id.nav_mytrips, R.id.nav_writefeedback, R.id.nav_termsandconditions,
                R.id.nav_aboutus, R.id.nav_contactus};
        Class<?>[] screens = {ABCancelTicketFragment.class, ABOperatorTripsActivity.class, ABWriteFeedbackFragment.class,
                ABOperatorTermsConditions.class, ABOperatorAboutActivity.class, ABOperatorContactUsActivity.class};
        for (int i = 0; i < items.length; i++) {
            openDrawer(drawer);
            // Acts as a tap on the menu item without going through the menu's view.
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each started screen must build and stay open.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            assertFalse(screen.isFinishing());
            // Selecting an item also closes the drawer, which settles while the new screen is up.
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        // Holds the fragment shown before Home, so the check below can see that it was replaced.
        Object before = main.get().getSupportFragmentManager().findFragmentById(R.id.container_body);
        openDrawer(drawer);
        nav.getMenu().performIdentifierAction(R.id.nav_home, 0);
        settle(drawer);
        // Home puts a new fragment instance in the container.
        assertTrue(before != main.get().getSupportFragmentManager().findFragmentById(R.id.container_body));
        // The new form shows the placeholder label rather than an earlier choice.
        assertEquals("Leaving From", text(R.id.sourceTextView));

        openDrawer(drawer);
        // Back with the drawer open only closes the drawer.
        main.get().onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.get().isFinishing());
        // The first back with the drawer closed only shows the toast.
        main.get().onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
        // A second back right after it finishes the screen.
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void homeBannerAndPopupShowTheStartsOffersWithTheirImages() throws Exception {
        LinearLayout banners = main.get().findViewById(R.id.about_images_container);
        // One offer banner is shown, tagged with the notification it came from.
        assertEquals(1, banners.getChildCount());
        ImageView banner = banners.getChildAt(0).findViewById(R.id.homeOfferImageView);
        assertEquals("n2", ((ABNotification) banner.getTag()).getNotificationId());
        // The offer pop-up is already showing once setUp finishes.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Travel safe", ((TextView) popup.findViewById(R.id.offerTitleTextView)).getText().toString());
        ImageView popupImage = popup.findViewById(R.id.offerImageView);
        // Picasso delivers its images in batches after a delay on its own looper: let the clock run.
        for (int i = 0; i < 100 && !(loaded(banner) && loaded(popupImage)); i++) {
            // The real sleep gives Picasso's background threads time to fetch, while idleFor moves
            // the main looper's clock past their delays; the loop gives up after 100 rounds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        assertTrue(loaded(banner) && loaded(popupImage));
        popup.findViewById(R.id.closebtn_popoffer).performClick();
        // The close button dismisses the pop-up.
        assertFalse(popup.isShowing());
    }

    private static boolean loaded(ImageView image) {
        // The drawable's class name is compared because a non-null drawable alone would not show
        // that Picasso delivered the image.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void pickSourceFromPopularAndDestinationByTypingThenRecentAfterASearch() throws Exception {
        ABRightNavigationActivity picker = open(R.id.sourceLayout, ABRightNavigationActivity.class);
        ExpandableListView groups = picker.findViewById(R.id.expandablecitylist_view);
        // Before any search, the grouped list starts with the popular group header followed by its
        // first two cities.
        assertEquals(List.of("Popular Cities", "Hyderabad", "Bangalore"), rows(groups).subList(0, 3));
        tap(groups, "Hyderabad");
        back(picker);
        assertEquals("Hyderabad", text(R.id.sourceTextView));

        picker = open(R.id.destinationLayout, ABRightNavigationActivity.class);
        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        AdapterView<?> list = picker.findViewById(R.id.citylist_view);
        ((TextView) search.findViewById(R.id.search_src_text)).setText("Vi");
        // Typed text brings up the flat filtered list.
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two characters select the cities that start with Vi, in this order.
        assertEquals(List.of("Vijayawada", "Visakhapatnam"), rows(list));
        // The adapter's items are the city names themselves.
        assertEquals("Visakhapatnam", list.getItemAtPosition(1));
        // Closing the search hides the flat list and shows the groups again.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, groups.getVisibility());
        ((TextView) search.findViewById(R.id.search_src_text)).setText("ba");
        // The lowercase "ba" finds Bangalore, so the match ignores case.
        tap(list, "Bangalore");
        back(picker);
        assertEquals("Bangalore", text(R.id.destinationTextView));

        main.get().findViewById(R.id.searchButton).performClick();
        assertEquals(ABSearchBusActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // Runs the main screen through stop and restart, as after returning from the results
        // screen, so the picker opened next reflects the search.
        main.pause().stop().restart().resume();
        picker = open(R.id.sourceLayout, ABRightNavigationActivity.class);
        groups = picker.findViewById(R.id.expandablecitylist_view);
        // The search put its two cities in a recent group, which is listed before the popular
        // group.
        assertEquals(List.of("Recently Searched", "Hyderabad", "Bangalore", "Popular Cities"), rows(groups).subList(0, 4));
        // Tapping a city in the recent group picks it as well.
        tap(groups, "Bangalore");
        back(picker);
        assertEquals("Bangalore", text(R.id.sourceTextView));
    }

    @Test
    public void calendarOffersTodayToTheBookingWindowAndThePickedDateShowsOnTheForm() throws Exception {
        ABCalenderActivity calendar = open(R.id.dateLayout, ABCalenderActivity.class);
        MaterialCalendarView view = calendar.findViewById(R.id.calendarView);
        // The booking window runs from today to 45 days ahead.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 45);
        assertEquals(CalendarDay.today(), view.getMinimumDate());
        assertEquals(CalendarDay.from(last), view.getMaximumDate());

        // The 10th of next month is at most 40 days away (from the 1st of a 31-day month), so it
        // always lies inside the window and on the page that goToNext shows.
        Calendar pick = Calendar.getInstance();
        pick.add(Calendar.MONTH, 1);
        pick.set(Calendar.DAY_OF_MONTH, 10);
        view.goToNext();
        // Gives the page change a second to finish so that the next month's day views exist.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Clicks the enabled cell for that day; dayView returns null when no such cell exists.
        dayView(view, CalendarDay.from(pick)).performClick();
        back(calendar);
        assertEquals("10", text(R.id.dateTextView));
        // In the pattern, '' is a literal apostrophe, so the label shows the short month, an
        // apostrophe and the year.
        assertEquals(new java.text.SimpleDateFormat("MMM''yyyy", java.util.Locale.US).format(pick.getTime()), text(R.id.monthTextView));
    }

    /** A day before today is flagged as an invalid date. */
    @Test
    public void aPastDayIsFlaggedAsAnInvalidDate() throws Exception {
        ABCalenderActivity calendar = open(R.id.dateLayout, ABCalenderActivity.class);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Days before today are outside the calendar's range, so the selection is delivered
        // directly instead of by a click.
        calendar.onDateSelected(calendar.findViewById(R.id.calendarView), CalendarDay.from(yesterday), true);
        back(calendar);
        // Idles so that the snackbar posted by the main screen is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Invalid Date", text(R.id.snackbar_text));
    }

    private static View dayView(View view, CalendarDay day) throws Exception {
        // Matches cells by the simple name of their class; only enabled cells count, so a disabled
        // cell with the same date is skipped.
        if (view.getClass().getSimpleName().equals("DayView") && view.isEnabled()) {
            Method date = view.getClass().getMethod("getDate");
            // getDate is called reflectively, with access forced in case the cell class is not
            // visible to the test.
            date.setAccessible(true);
            if (day.equals(date.invoke(view))) return view;
        }
        // Searches depth-first: the first matching cell in child order is returned, and null when
        // the subtree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** After a swap, picking one city keeps the other side's swapped name and id. */
    @Test
    public void swapThenPickingOneCitySearchesTheShownRoute() throws Exception {
        // Source Bangalore and destination Hyderabad; the swap then makes Hyderabad the source.
        pickFromPopular(R.id.sourceLayout, "Bangalore");
        pickFromPopular(R.id.destinationLayout, "Hyderabad");
        main.get().findViewById(R.id.twowayImageView).performClick();
        // Picking only the destination must leave the swapped source in place, both its name and
        // its id.
        pickFromPopular(R.id.destinationLayout, "Chennai");
        assertEquals("Hyderabad", text(R.id.sourceTextView));
        main.get().findViewById(R.id.searchButton).performClick();
        Intent search = shadowOf(main.get()).getNextStartedActivity();
        // The search data travels as a Serializable under "Search" inside the "searchInfo" bundle.
        ABSearchData data = (ABSearchData) search.getBundleExtra("searchInfo").getSerializable("Search");
        // The id must be that of Hyderabad, the shown source, not that of the source picked before
        // the swap.
        assertEquals("1", data.getSourceid());
        assertEquals("Hyderabad", data.getSourcename());
    }

    /** With one character typed the grouped list stays, and a tap there picks that city. */
    @Test
    public void oneTypedCharacterKeepsTheGroupsAndTheTappedCityIsPicked() throws Exception {
        ABRightNavigationActivity picker = open(R.id.sourceLayout, ABRightNavigationActivity.class);
        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        ((TextView) search.findViewById(R.id.search_src_text)).setText("B");
        // The grouped list is still the one showing, and tapping in it picks the city.
        tap((ExpandableListView) picker.findViewById(R.id.expandablecitylist_view), "Bangalore");
        back(picker);
        assertEquals("Bangalore", text(R.id.sourceTextView));
    }

    /** Closing the pop-up of an offer stored without a type. */
    @Test
    public void closingThePopupOfAnOfferWithoutATypeDismissesIt() throws Exception {
        // Stores an offer whose type is the empty string and whose other optional fields are null.
        new ABNotification("Notice", "Routes", "Check the new routes.", "", null, null, null, "n9", "2099-12-31", "1").save();
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        // Selecting Home rebuilds the form; idling lets the pop-up for the stored offer show.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The latest pop-up is the one for the offer just stored.
        assertEquals("Notice", ((TextView) popup.findViewById(R.id.offerTitleTextView)).getText().toString());
        popup.findViewById(R.id.closebtn_popoffer).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void repeatedInsetsKeepTheDrawerPadding() {
        View drawer = main.get().findViewById(R.id.nav_view);
        // System bars of 40 px at the top and 20 px at the bottom.
        WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 40, 0, 20)).build();
        drawer.dispatchApplyWindowInsets(insets);
        int padding = drawer.getPaddingBottom();
        drawer.dispatchApplyWindowInsets(insets);
        // The second dispatch leaves the padding as the first one set it, so the insets are not
        // added again on each pass.
        assertEquals(padding, drawer.getPaddingBottom());
    }

    @Test
    public void formChecksShowTheirMessagesAndSwapExchangesTheCities() throws Exception {
        // With an empty form, the source check is reported first.
        main.get().findViewById(R.id.searchButton).performClick();
        assertEquals("Please select the source city", text(R.id.errorTextView));
        pickFromPopular(R.id.sourceLayout, "Hyderabad");
        main.get().findViewById(R.id.searchButton).performClick();
        assertEquals("Please select the destination city", text(R.id.errorTextView));
        pickFromPopular(R.id.destinationLayout, "Hyderabad");
        // Swapping with the same city on both sides reports this error.
        main.get().findViewById(R.id.twowayImageView).performClick();
        assertEquals("Source and destination cannot be the same", text(R.id.errorTextView));
        pickFromPopular(R.id.destinationLayout, "Chennai");
        // The surrounding layout swaps the cities just as the image does.
        main.get().findViewById(R.id.twowayLayout).performClick();
        assertEquals("Chennai", text(R.id.sourceTextView));
        assertEquals("Hyderabad", text(R.id.destinationTextView));
        // Swapping again restores the original order.
        main.get().findViewById(R.id.twowayImageView).performClick();
        assertEquals("Hyderabad", text(R.id.sourceTextView));
        ((TextView) main.get().findViewById(R.id.dateTextView)).setText("");
        main.get().findViewById(R.id.searchButton).performClick();
        assertEquals("Please select the journey date", text(R.id.errorTextView));
    }
}
