package trips;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.brstravels.R;
import com.google.android.material.navigation.NavigationView;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABOperatorMobileApp;
import com.zensavel.mobile.operator.ABOperatorAboutActivity;
import com.zensavel.mobile.operator.ABOperatorContactUsActivity;
import com.zensavel.mobile.operator.ABOperatorTermsConditions;
import com.zensavel.mobile.operator.ABOperatorTripsActivity;
import com.zensavel.mobile.operator.ABSplashActivity;
import com.zensavel.mobile.operator.ABWriteFeedbackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.TimerTask;

import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, the drawer's static pages, and the restart after an hour in the background. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPagesTest {

    BookingServerStandIn server;
    /**
     * Built in setUp; open() selects drawer items on it.
     */
    ABMainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Built directly so that the drawer is ready without waiting for the splash and the flags
        // call.
        main = Robolectric.buildActivity(ABMainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The form's checks in order, then the stand-in takes it and the success dialog shows. */
    @Test
    public void feedbackChecksAndSends() throws Exception {
        // Fields are filled one at a time in the order name, email, mobile, message, so each
        // submit reaches the next check only after the earlier fields are valid.
        ABWriteFeedbackFragment feedback = open(R.id.nav_writefeedback, ABWriteFeedbackFragment.class);
        EditText name = feedback.findViewById(R.id.nameEditText), email = feedback.findViewById(R.id.emailEditText),
                mobile = feedback.findViewById(R.id.mobileEditText), message = feedback.findViewById(R.id.messageEditText);
        // With no value passed, the empty name is submitted. If no error were set, String.valueOf
        // would return "null" and the comparison would fail.
        assertEquals("Please enter the name", submit(feedback, name));
        name.setText("Ravi");
        assertEquals("Please enter a valid email", submit(feedback, email, "ravi@"));
        email.setText("ravi@example.com");
        // "5876543210" has ten digits yet must be rejected, while "9876543210" on the next line is
        // accepted.
        assertEquals("Please enter a valid mobile number", submit(feedback, mobile, "5876543210"));
        mobile.setText("9876543210");
        assertEquals("Please enter your message", submit(feedback, message));
        message.setText("Clean bus, on time.");
        feedback.findViewById(R.id.writefeedbackButton).performClick();
        // The polled dialog text stays "" until a showing dialog carries this message.
        AppTestSupport.idleUntil(() -> TripsTest.dialogText().equals("Thank you for your feedback"));
        // After a successful send the form is expected to clear its fields; the name is checked as
        // one example.
        assertEquals("", name.getText().toString());
        // android.R.id.button2 is the dialog's negative button. The looper is then idled so the
        // activity can finish.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(feedback.isFinishing());
    }

    /** A refusal shows the server's own reason. */
    @Test
    public void feedbackFailureShowsServerMessage() throws Exception {
        ABWriteFeedbackFragment feedback = open(R.id.nav_writefeedback, ABWriteFeedbackFragment.class);
        ((EditText) feedback.findViewById(R.id.nameEditText)).setText("Ravi");
        ((EditText) feedback.findViewById(R.id.emailEditText)).setText("ravi@example.com");
        ((EditText) feedback.findViewById(R.id.mobileEditText)).setText("9876543210");
        ((EditText) feedback.findViewById(R.id.messageEditText)).setText(new String(new char[501]).replace('\0', 'a'));
        feedback.findViewById(R.id.writefeedbackButton).performClick();
        TextView error = feedback.findViewById(R.id.errorTextView);
        // The refusal arrives asynchronously, so the test waits until the error view is shown
        // rather than checking at once.
        AppTestSupport.idleUntil(() -> error.isShown());
        assertEquals("Please keep your comments within 500 characters", error.getText().toString());
    }

    /** Terms, About Us and Contact Us open from the drawer with their text; Back closes them. */
    @Test
    public void staticPagesOpenAndClose() throws Exception {
        // items, pages and texts are parallel arrays read at the same index i.
        int[] items = {R.id.nav_termsandconditions, R.id.nav_aboutus, R.id.nav_contactus};
        Class<?>[] pages = {ABOperatorTermsConditions.class, ABOperatorAboutActivity.class, ABOperatorContactUsActivity.class};
        String[] texts = {"photo identity proof", "daily bus services", "Customer care"};
        for (int i = 0; i < items.length; i++) {
            // asSubclass turns the Class<?> into a Class of an Activity subtype so that it fits
            // open's generic bound.
            Activity page = open(items[i], pages[i].asSubclass(Activity.class));
            assertTrue(TripsTest.texts(page).contains(texts[i]));
            page.onBackPressed();
            assertTrue(page.isFinishing());
        }
    }

    /** Back after an hour away restarts at the splash; back within the hour does not. */
    @Test
    public void anHourInBackgroundRestartsAtSplash() throws Exception {
        // Clears earlier starts so that the only started activity read at the end comes from the
        // restart.
        ActivityController<ABOperatorTripsActivity> trips = Robolectric.buildActivity(ABOperatorTripsActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The first short round trip, with no timer task run, must leave the activity running.
        trips.pause().stop();
        trips.restart().start().resume();
        assertFalse(trips.get().isFinishing());
        trips.pause().stop();
        // the hour passes: the task the app scheduled on its inactivity timer runs
        Field task = ABOperatorMobileApp.class.getDeclaredField("inactivityTask");
        task.setAccessible(true);
        ((TimerTask) task.get(ABOperatorMobileApp.getCreatedInstance())).run();
        // Coming back after the task has run must finish this activity and start the splash.
        trips.restart().start().resume();
        assertTrue(trips.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ABSplashActivity.class.getName(), next.getComponent().getClassName());
    }

    <T extends Activity> T open(int item, Class<T> screen) throws Exception {
        // Calls the navigation listener directly with the menu item, as a tap in the drawer would.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return AppTestSupport.startNext(screen);
    }

    /** Sets the field (when a value is given), taps Submit and returns the error it shows. */
    static String submit(ABWriteFeedbackFragment feedback, EditText field, String... value) {
        // The value is optional through varargs; without one, the field keeps its current text.
        if (value.length > 0) field.setText(value[0]);
        feedback.findViewById(R.id.writefeedbackButton).performClick();
        // getLatestDialog returns null only if no dialog has been created, so every rejection must
        // come from a local check and not from a server reply.
        assertNull(ShadowDialog.getLatestDialog());
        return String.valueOf(field.getError());
    }
}
