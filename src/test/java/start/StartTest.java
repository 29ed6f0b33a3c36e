package start;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.brstravels.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABOperatorMobileApp;
import com.zensavel.mobile.operator.ABSplashActivity;
import com.zensavel.mobile.operator.datamodel.ABNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import app.util.AppUtils;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: splash, app flags from the booking server stand-in, stations, offers, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BookingServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        ABOperatorMobileApp.getSharedInstance().items = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ABMainActivity start() throws Exception {
        Robolectric.buildActivity(ABSplashActivity.class).setup();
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
        AppUtils prefs = AppUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setFutureBookingDays("7");
        prefs.setAllowBookingDays("1");
        start();
        assertEquals("45", prefs.getFutureBookingDays());
        assertEquals("15", prefs.getAllowBookingDays());
        assertTrue(ABOperatorMobileApp.getSharedInstance().items.size() > 10);
        assertEquals("Festive offer", SugarRecord.find(ABNotification.class, "notification_id = ?", "n1").get(0).getTitle());
    }

    @Test
    public void failingFlagsCallStillReachesMainScreen() throws Exception {
        server.stop();
        assertNotNull(start());
        assertEquals(0, SugarRecord.count(ABNotification.class));
    }
}
