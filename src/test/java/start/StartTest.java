package start;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.brstravels.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABOperatorMobileApp;
import com.zensavel.mobile.operator.ABSplashActivity;
import com.zensavel.mobile.operator.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.operator.datamodel.ABNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import java.util.ArrayList;

import app.task.stations.StationLoadTask;
import app.util.AppUtils;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, app flags from the booking server stand-in, stations, offers, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BookingServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // start() and the tests wait for items != null, so a list left on the shared instance
        // would let those waits return before this test's load has run.
        ABOperatorMobileApp.getSharedInstance().items = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The label and button checks run before the items wait, so they pass while stations may still
     * be loading. Callers get the main activity only after both the checks and the wait succeed.
     */
    private ABMainActivity start() throws Exception {
        Robolectric.buildActivity(ABSplashActivity.class).setup();
        // startNext waits for the splash to start an activity, fails if it is not ABMainActivity,
        // and builds it from that intent.
        ABMainActivity main = AppTestSupport.startNext(ABMainActivity.class);
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals("Leaving From", ((TextView) main.findViewById(R.id.sourceTextView)).getText().toString());
        assertEquals("Going To", ((TextView) main.findViewById(R.id.destinationTextView)).getText().toString());
        assertTrue(main.findViewById(R.id.searchButton).isShown());
        AppTestSupport.idleUntil(() -> ABOperatorMobileApp.getSharedInstance().items != null);
        return main;
    }

    @Test
    public void startStoresFlagsLoadsStationsSavesOffersAndShowsMainScreen() throws Exception {
        // The seeded values 7 and 1 differ from the asserted 45 and 15, so the later assertions
        // only pass if the start overwrote them with the flags reply.
        AppUtils prefs = AppUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFutureBookingDays("7");
        prefs.setAllowBookingBefore("1");
        start();
        assertEquals("45", prefs.getFutureBookingDays());
        assertEquals("15", prefs.getAllowBookingBefore());
        assertTrue(ABOperatorMobileApp.getSharedInstance().items.size() > 10);
        assertEquals("Festive offer", SugarRecord.find(ABNotification.class, "notification_id = ?", "n1").get(0).getTitle());
    }

    /** Loading the stations again stores a type 3 offer once; an offer without a type is stored too. */
    @Test
    public void loadingStationsAgainStoresEachOfferOnce() throws Exception {
        // Two identical runs. Each builds new offer objects, resets items and runs StationLoadTask
        // directly, without the splash. It then waits, so the second run starts only after the
        // first has finished storing.
        for (int run = 0; run < 2; run++) {
            ArrayList<ABNotification> offers = new ArrayList<>();
            // n3 carries the type "3"; n4 on the next line has a null type, which covers the
            // "stored too" case.
            offers.add(new ABNotification("Night rides", "5% off", "", "", null, null, "3", "n3", "2099-12-31", "1"));
            offers.add(new ABNotification("Notice", "Routes", "", "", null, null, null, "n4", "2099-12-31", "1"));
            ABOperatorMobileApp.getSharedInstance().items = null;
            new StationLoadTask(RuntimeEnvironment.getApplication(),
                    new ABInitialFlagsModel("Success", "0", null, "0", offers, null, "", "45", "15")).execute();
            AppTestSupport.idleUntil(() -> ABOperatorMobileApp.getSharedInstance().items != null);
        }
        // A count of 1 after two runs shows that the second run did not add a duplicate row for
        // either id.
        assertEquals(1, SugarRecord.count(ABNotification.class, "notification_id = ?", new String[]{"n3"}));
        assertEquals(1, SugarRecord.count(ABNotification.class, "notification_id = ?", new String[]{"n4"}));
    }

    @Test
    public void failingFlagsCallStillReachesMainScreen() throws Exception {
        server.stop();
        assertNotNull(start());
        // No flags reply arrived, so no offers may be stored.
        assertEquals(0, SugarRecord.count(ABNotification.class));
    }

    @Test
    public void backDuringTheSplashOpensNoMainScreen() throws Exception {
        // setup() only creates and shows the splash; nothing here follows it to the main activity.
        ABSplashActivity splash = Robolectric.buildActivity(ABSplashActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> ABOperatorMobileApp.getSharedInstance().items != null); // the 3 s delay runs
        splash.onBackPressed();
        // Waits beyond the 3 s delay, then checks that the app started no activity.
        Thread.sleep(3500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
