/*
 * Drives the payment gateway screen and the confirmation screen through a whole booking against a
 * local booking server that AppTestSupport starts fresh for each test. The helpers fetch the
 * service list and place an order through BookingApiClient, which builds the bundle the gateway
 * screen opens with. The PostingWebView shadow records the form the screen posts. followGateway
 * replays that post to the server and hands the redirect target back to the screen's
 * WebViewClient. Each test then takes the confirmation screen from AppTestSupport.startNext and
 * checks its text, the saved SugarRecord rows, or the back-press dialog.
 */
package booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.brstravels.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.operator.ABConfirmationFragment_new;
import com.zensavel.mobile.operator.ABMainActivity;
import com.zensavel.mobile.operator.ABPaymentActivity_new;
import com.zensavel.mobile.operator.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceRequest;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.BookingApiClient;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gateway screen (ABPaymentActivity_new) and the booking outcome (ABConfirmationFragment_new). */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentAndConfirmationTest.PostingWebView.class)
public class PaymentAndConfirmationTest {

    /** Robolectric's WebView loads nothing; this one remembers what the screen posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, because Robolectric makes one shadow per WebView and the test reads these
         * without reaching the screen's own instance; each postUrl call overwrites both, so they
         * hold the latest post.
         */
        static String url;
        static byte[] body;

        /**
         * Replaces WebView.postUrl, so nothing is sent from the WebView; followGateway sends the
         * recorded body itself.
         */
        @Implementation
        protected void postUrl(String u, byte[] data) {
            url = u;
            body = data;
        }
    }

    /**
     * Started in setUp and stopped in tearDown, so each test gets a fresh server; its baseUrl
     * prefixes every URL the tests build.
     */
    private BookingServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends body as a UTF-8 POST and returns the whole reply as text. setDoOutput turns the
     * request into a POST, and the \A delimiter makes Scanner read the full stream as one token,
     * with an empty reply giving "". HttpURLConnection throws from getInputStream on an error
     * status, which fails the calling test.
     */
    static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Search, Service and PassengerDetailList for HB202 tomorrow, as the passenger screen holds them. */
    static Bundle journey() throws Exception {
        // Tomorrow in ISO yyyy-MM-dd form, so the journey is never in the past; order reads the
        // same date back from the Search entry.
        String jdate = LocalDate.now().plusDays(1).toString();
        BookingApiClient api = BookingApiClient.getInstance(RuntimeEnvironment.getApplication());
        ABServiceRequest serviceRequest = new ABServiceRequest();
        serviceRequest.setSourceid("1");
        serviceRequest.setDestinationid("2");
        serviceRequest.setJdate(jdate);
        serviceRequest.setFilters("1");
        // Result slot for the callback: the list reply or the error message, whichever arrives,
        // and idleUntil pumps until it is filled. An error string makes the cast below fail with
        // ClassCastException.
        Object[] got = new Object[2];
        api.fetchServiceList(serviceRequest, new BookingApiClient.ServiceListCallback() {
            public void onServiceList(ABServiceListResponse rsp) { got[0] = rsp; }
            public void onServiceListError(String msg) { got[0] = msg; }
        });
        AppTestSupport.idleUntil(() -> got[0] != null);
        // Keeps the last service whose key is HB202; if none matches, service stays null and the
        // next line throws NullPointerException.
        ABServiceDetails service = null;
        for (ABServiceDetails s : ((ABServiceListResponse) got[0]).getServiceDetailsList())
            if (s.getServiceKey().equals("HB202")) service = s;
        ABBoardingOrDroppingInfo boarding = service.getBoardingInfoList().get(0);
        ABSearchData search = new ABSearchData();
        search.setSourcename("Hyderabad");
        search.setDestinationname("Bangalore");
        search.setSourceid("1");
        search.setDestinationid("2");
        search.setJdate(jdate);
        // The service's first boarding point becomes the search's boarding point, and order sends
        // that id as the payment request's boarding point.
        search.setBoardingmapid(boarding.getPlaceId());
        search.setBoardingname(boarding.getPlaceName());
        ABPassengerInfo passenger = new ABPassengerInfo();
        passenger.setFullname("Ravi Kumar");
        passenger.setAge("34");
        passenger.setGender("M");
        passenger.setEmail("ravi@example.com");
        passenger.setMobilenumber("9876543210");
        ArrayList<ABPassengerInfo> passengers = new ArrayList<>();
        passengers.add(passenger);
        // These key names must match what the gateway and confirmation screens read back from the
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Search", search);
        bundle.putSerializable("Service", service);
        bundle.putSerializable("PassengerDetailList", passengers);
        bundle.putSerializable("ServiceNo", service.getServiceNumber());
        return bundle;
    }

    /** The bundle ABPassengerInfoActivity hands the gateway after makePayment succeeds (seat S5). */
    static Bundle order() throws Exception {
        // Builds on the journey bundle, so the same search, service and passenger feed the payment
        // request and stay consistent across the screens.
        Bundle bundle = journey();
        ABSearchData search = (ABSearchData) bundle.getSerializable("Search");
        ABServiceDetails service = (ABServiceDetails) bundle.getSerializable("Service");
        ABPassengerInfo passenger = ((ArrayList<ABPassengerInfo>) bundle.getSerializable("PassengerDetailList")).get(0);
        String jdate = search.getJdate();
        BookingApiClient api = BookingApiClient.getInstance(RuntimeEnvironment.getApplication());
        // Only got[1] is used here; idleUntil waits for the payment callback to store either the
        // response or an error message.
        Object[] got = new Object[2];
        ABPaymentRequest request = new ABPaymentRequest();
        request.setBoardingPointId(search.getBoardingmapid());
        request.setSource_ID("1");
        request.setDestination_ID("2");
        request.setEmailID(passenger.getEmail());
        request.setKey("");
        request.setJdate(jdate);
        request.setMobileNo(passenger.getMobilenumber());
        request.setNoOfPassengers("1");
        request.setPaymentMode("1");
        request.setCardtype("CARD");
        request.setServiceId(service.getServiceKey());
        // The passenger's full name is sent split into first and last name, matching the single
        // entry in PassengerDetailList.
        PassengerRequestModel model = new PassengerRequestModel();
        model.setGender("M");
        model.setAdultage("34");
        model.setAdultname("Ravi");
        model.setLastname("Kumar");
        ArrayList<PassengerRequestModel> models = new ArrayList<>();
        models.add(model);
        request.setPassengers(models);
        request.setWalletcheck("");
        request.setSelectedSeats("S5");
        request.setDiscount_amt("0");
        api.makePayment(request, new BookingApiClient.PaymentCallback() {
            public void onPayment(ABPaymentResponse resp) { got[1] = resp; }
            public void onPaymentError(String msg) { got[1] = msg; }
        });
        AppTestSupport.idleUntil(() -> got[1] != null);
        ABPaymentResponse response = (ABPaymentResponse) got[1];
        // Any other status stops the test here, before a screen opens; an error string has already
        // failed the cast above.
        assertEquals("Success", response.getStatus());
        // SeatList names the same seat as setSelectedSeats above; the paid test expects it on
        // screen as "Seats: S5".
        bundle.putString("SeatList", "S5");
        bundle.putSerializable("ABPaymentResponse", response);
        bundle.putSerializable("ABPaymentRequest", request);
        return bundle;
    }

    /**
     * setup() runs the activity through create, start and resume, so the screen has already posted
     * to the gateway when this returns; followGateway checks that post at once.
     */
    private ABPaymentActivity_new gateway(Bundle order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABPaymentActivity_new.class);
        intent.putExtra("paymentInfo", order);
        return Robolectric.buildActivity(ABPaymentActivity_new.class, intent).setup().get();
    }

    /** Posts what the screen posted to the stand-in's gateway and lets the WebView start the page it leads to. */
    private void followGateway(ABPaymentActivity_new screen) throws Exception {
        assertEquals(server.baseUrl() + "/oprapp/AppPaymentGateway/", PostingWebView.url);
        // The gateway replies with a page that moves on through location.href='...'; the capture
        // group is that target URL, and find must succeed or the test fails.
        Matcher next = Pattern.compile("location.href='([^']+)'").matcher(post(PostingWebView.url, new String(PostingWebView.body, StandardCharsets.UTF_8)));
        assertTrue(next.find());
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        // Calls the screen's own WebViewClient as if the WebView had begun loading the target,
        // because the shadow WebView loads nothing; after this call the tests expect the screen to
        // be finishing.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, next.group(1), null);
    }


    private static String text(ABConfirmationFragment_new screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void paidOrderShowsTicketAndSavesTripAndPassengers() throws Exception {
        Bundle order = order();
        String orderId = ((ABPaymentResponse) order.getSerializable("ABPaymentResponse")).getOrder_id();
        // Marks the order paid on the server before the screen opens, so the gateway redirect
        // reports a completed payment.
        post(server.baseUrl() + "/test/markPaid", "{\"order_id\":\"" + orderId + "\"}");
        ABPaymentActivity_new screen = gateway(order);
        followGateway(screen);
        assertTrue(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // progress dismissed
        // startNext hands back the activity the finishing gateway started.
        ABConfirmationFragment_new done = AppTestSupport.startNext(ABConfirmationFragment_new.class);
        // The ticket number is filled in asynchronously; waiting for the TKT prefix keeps the
        // following assertions from running before the booking reply is shown.
        AppTestSupport.idleUntil(() -> text(done, R.id.confirmation_pnr).contains("TKT"));
        assertEquals("Booking Confirmed", text(done, R.id.confirmation_status));
        assertEquals("Hyderabad to Bangalore", text(done, R.id.confirmation_route));
        assertEquals("Seats: S5", text(done, R.id.confirmation_seats));
        assertTrue(text(done, R.id.confirmation_amount).startsWith("Total Amount: ₹"));
        // Exactly one Upcoming trip is stored, and the ticket number shown on screen must be its
        // ticket number.
        List<ABTrip> trips = SugarRecord.find(ABTrip.class, "type = ? ", "Upcoming");
        assertEquals(1, trips.size());
        String pnr = trips.get(0).getTicketNo();
        assertEquals("Ticket No: " + pnr, text(done, R.id.confirmation_pnr));
        // The stored journey date has a two-digit day, a capitalised three-letter month and a
        // four-digit year, joined by hyphens, unlike the ISO date the request used.
        assertTrue(trips.get(0).getJourneyDate().matches("\\d\\d-[A-Z][a-z]{2}-\\d{4}"));
        assertEquals("9876543210", trips.get(0).getPhone_number());
        assertEquals("S5", SugarRecord.find(TripPassengers.class, "ticket=?", pnr).get(0).getSeat_Num());
        List<ABPassengerInfo> saved = SugarRecord.find(ABPassengerInfo.class, "fullname = ? ", "Ravi Kumar");
        // The gender code M from the passenger is saved as the word Male.
        assertEquals("Male", saved.get(0).getGender());
    }

    @Test
    public void unpaidOrderShowsPaymentNotCompletedAndGoesHome() throws Exception {
        Bundle order = order();
        String orderId = ((ABPaymentResponse) order.getSerializable("ABPaymentResponse")).getOrder_id();
        // Without markPaid the server reports the order unpaid, so the redirect leads to the
        // not-completed outcome.
        followGateway(gateway(order));
        ABConfirmationFragment_new done = AppTestSupport.startNext(ABConfirmationFragment_new.class);
        assertEquals("Payment not completed", text(done, R.id.confirmation_status));
        assertEquals("Reference: " + orderId, text(done, R.id.confirmation_reference));
        // No trip row is saved for an unpaid order.
        assertEquals(0, SugarRecord.count(ABTrip.class));
        done.findViewById(R.id.confirmation_home).performClick();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(ABMainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is tested as a single bit, so other flags may be set as well.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(done.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheGateway() throws Exception {
        Bundle order = order();
        String orderId = ((ABPaymentResponse) order.getSerializable("ABPaymentResponse")).getOrder_id();
        ABPaymentActivity_new screen = gateway(order);
        // Back does not leave at once; it opens a confirmation dialog.
        screen.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to cancel the payment?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets queued main-thread work run, so the button's effect has happened before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button keeps the user on the gateway.
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button cancels: the screen finishes and opens the confirmation screen with
        // the same not-completed status and order reference that an unpaid redirect gives.
        assertTrue(screen.isFinishing());
        ABConfirmationFragment_new done = AppTestSupport.startNext(ABConfirmationFragment_new.class);
        assertEquals("Payment not completed", text(done, R.id.confirmation_status));
        assertEquals("Reference: " + orderId, text(done, R.id.confirmation_reference));
    }
}
