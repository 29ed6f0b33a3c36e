/*
 * Robolectric tests that open payment and ticket screens with the extras their code reads, against
 * a local test server started and stopped around each test. finalPayment saves four pay types and
 * builds the journey bundle for ABFinalPaymentActivity. The tests then drive its credit card, net
 * banking and wallet sections and read the ABPaymentRequest handed to ABPaymentActivity_new. Other
 * tests open ABPaymentActivity through a gateway redirect, ABJourneyDetailsActivity without its
 * bundle and ABOperatorCancelTicket, and check what each shows.
 */
package booking;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.brstravels.R;
import com.orm.SugarRecord;
import com.zensavel.mobile.operator.ABFinalPaymentActivity;
import com.zensavel.mobile.operator.ABJourneyDetailsActivity;
import com.zensavel.mobile.operator.ABOperatorCancelTicket;
import com.zensavel.mobile.operator.ABPaymentActivity;
import com.zensavel.mobile.operator.ABPaymentActivity_new;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentCardType;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.Constants;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens the live flow never starts, opened with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class OlderPaymentScreensTest {

    /**
     * A new server per test, so its state does not carry over between tests.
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

    /** ABFinalPaymentActivity with its "searchInfo" extras and saved pay types (nothing else writes them). */
    private ABFinalPaymentActivity finalPayment(String seat) throws Exception {
        // The logos point at the test server, so tile image loads stay local.
        String logo = server.baseUrl() + "/img/card.png";
        // One pay type per section: credit card, net banking, cash card and wallet. The second
        // argument is the code a request later carries as its card type, such as VISAC or HDFCNB.
        new ABPaymentCardType("Visa Credit Card", "VISAC", "", logo, "CreditCard").save();
        new ABPaymentCardType("HDFC Bank", "HDFCNB", "", logo, "NetBanking").save();
        new ABPaymentCardType("ItzCash", "ITZ", "", logo, "CashCard").save();
        new ABPaymentCardType("PayWallet", "PAYW", "", logo, "Wallet").save();
        // The journey bundle comes from the other test class. Only its search, service and
        // passenger entries are copied across, and the fare is set to 945.
        Bundle journey = PaymentAndConfirmationTest.journey();
        Bundle bundle = new Bundle();
        ABSearchData search = (ABSearchData) journey.getSerializable("Search");
        search.setTotalfare("945");
        bundle.putSerializable("Search", search);
        bundle.putSerializable("Service", journey.getSerializable("Service"));
        // The seat layout carries only the journey date copied from the search.
        ABSeatListResponse layout = new ABSeatListResponse();
        layout.setJourneyDate(search.getJdate());
        bundle.putSerializable("ServiceDetails", layout);
        ArrayList<String> seats = new ArrayList<>();
        // One seat entry, a bracketed comma list whose first item is the seat name. That name is
        // what later shows up as the request's selected seats.
        seats.add("[" + seat + ", 0, 0, SS, M, 0, 900, T1, 45, 0, 0, 0, 900]");
        bundle.putSerializable("SeatList", seats);
        bundle.putSerializable("PassengerDetailsList", journey.getSerializable("PassengerDetailList"));
        bundle.putString("ServiceNo", "HB202");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABFinalPaymentActivity.class);
        intent.putExtra("searchInfo", bundle);
        // The main looper is idled so that work the screen posts while starting, such as image
        // loads, has run before the test uses it.
        ABFinalPaymentActivity screen = Robolectric.buildActivity(ABFinalPaymentActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void pick(ABFinalPaymentActivity screen, int field, int position) {
        screen.findViewById(field).performClick();
        // The field opens a dialog whose list has id lv, and position is the zero-based row
        // clicked in that list.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        shadowOf(list).performItemClick(position);
    }

    /** Fills the card form's fields other than the number: July, the year after next, CVV and name. */
    private static void fillExpiryCvvAndName(ABFinalPaymentActivity screen) {
        // Row 6 of the month list is July. Row 2 of the year list is the year two ahead, as the
        // expiry assertion in the card test confirms: "07" followed by the last two digits of the
        // current year plus two.
        pick(screen, R.id.creditexpirymonthEditText, 6);
        pick(screen, R.id.creditexpiryyearEditText, 2);
        ((EditText) screen.findViewById(R.id.creditcvvEditText)).setText("123");
        ((EditText) screen.findViewById(R.id.creditcardnameEditText)).setText("Ravi Kumar");
    }

    /** The ABPaymentRequest the screen handed the gateway screen after the stand-in accepted it. */
    private static ABPaymentRequest paidRequest() throws Exception {
        // The payment reply arrives asynchronously, so the loop idles until the screen has started
        // its next activity.
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The request must reach ABPaymentActivity_new, the gateway screen of the current flow.
        assertEquals(ABPaymentActivity_new.class.getName(), next.getComponent().getClassName());
        return (ABPaymentRequest) next.getBundleExtra("paymentInfo").getSerializable("ABPaymentRequest");
    }

    @Test
    public void cardFormChecksTheCardAndPays() throws Exception {
        ABFinalPaymentActivity screen = finalPayment("S6");
        // Tapping the journey summary opens the details screen, which should show seat S6 and the
        // one passenger from the bundle.
        screen.findViewById(R.id.detailMainLayout).performClick();
        ABJourneyDetailsActivity details = AppTestSupport.startNext(ABJourneyDetailsActivity.class);
        assertEquals("S6", ((TextView) details.findViewById(R.id.journeyseatsTextview)).getText().toString());
        assertEquals(1, details.passengerDetails.size());

        screen.findViewById(R.id.creditLayout).performClick();
        EditText number = (EditText) screen.findViewById(R.id.creditcardnoEditText);
        // This number fails the Luhn check, since 4111111111111111 passes and changing only the
        // last digit to 2 breaks the sum.
        number.setText("4111111111111112");
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        assertNotNull(number.getCompoundDrawables()[2]); // card brand icon
        screen.findViewById(R.id.creditpaynowButton).performClick();
        // With only the number filled, paying reports the missing expiry month on the month field.
        assertEquals("Please select the expiry month", ((EditText) screen.findViewById(R.id.creditexpirymonthEditText)).getError().toString());
        fillExpiryCvvAndName(screen);
        screen.findViewById(R.id.creditpaynowButton).performClick();
        // Once expiry, CVV and name are filled, the number's Luhn failure is what remains.
        assertEquals("Please enter a valid card number", number.getError().toString()); // Luhn check
        number.setText("4111111111111111");
        screen.findViewById(R.id.creditpaynowButton).performClick();
        ABPaymentRequest request = paidRequest();
        String yy = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 2).substring(2);
        assertEquals("07" + yy, request.getExpdate());
        assertEquals("VISAC", request.getCardtype());
        // Payment mode "1" is the credit card section. The net banking and wallet tests expect "3"
        // and "5".
        assertEquals("1", request.getPaymentMode());
        assertEquals("S6", request.getSelectedSeats());
    }

    /** A Maestro prefix no longer skips the length and Luhn checks; a valid Maestro number pays. */
    @Test
    public void maestroNumbersGoThroughTheLengthAndLuhnChecks() throws Exception {
        ABFinalPaymentActivity screen = finalPayment("S6");
        screen.findViewById(R.id.creditLayout).performClick();
        fillExpiryCvvAndName(screen);
        EditText number = (EditText) screen.findViewById(R.id.creditcardnoEditText);
        // Nine digits fall short of the 16 to 19 digit rule, so the number is rejected.
        number.setText("600000001");
        screen.findViewById(R.id.creditpaynowButton).performClick();
        assertEquals("Please enter a valid card number", number.getError().toString());
        // This number passes Luhn. Counting from the right, the doubled digit 6 gives 12, which
        // counts as 3, and 3 plus the check digit 7 makes 10.
        number.setText("6000000000000007");
        screen.findViewById(R.id.creditpaynowButton).performClick();
        assertEquals("S6", paidRequest().getSelectedSeats());
    }

    /** A payment reply without a status shows the failure dialog. */
    @Test
    public void replyWithoutStatusShowsTheFailureDialog() throws Exception {
        ABFinalPaymentActivity screen = finalPayment("S9");
        // Calls the payment callback directly with an empty reply, so the status is null, without
        // going through the server.
        screen.onPayment(new ABPaymentResponse());
        assertEquals("Payment was not completed. Please try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void netBankingAsksForABankThenPaysWithThePickedTile() throws Exception {
        ABFinalPaymentActivity screen = finalPayment("S7");
        screen.findViewById(R.id.netbankingLayout).performClick();
        // The dialogs shown so far are counted so that exactly one new prompt can be checked after
        // paying with no bank picked.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.netbankingpaynowButton).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size()); // one prompt, not two
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Bank", shadowOf(prompt).getMessage().toString());
        prompt.dismiss();
        ViewGroup tiles = (ViewGroup) screen.findViewById(R.id.netbankPopularMainLayout);
        ((ViewGroup) tiles.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("HDFC Bank", ((TextView) screen.findViewById(R.id.selectBankTextView)).getText().toString());
        screen.findViewById(R.id.netbankingpaynowButton).performClick();
        ABPaymentRequest request = paidRequest();
        assertEquals("HDFCNB", request.getCardtype());
        assertEquals("3", request.getPaymentMode());
    }

    @Test
    public void walletPaysWithTheWalletNotTheCashCardPicked() throws Exception {
        ABFinalPaymentActivity screen = finalPayment("S8");
        screen.findViewById(R.id.cashcardLayout).performClick();
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.cashcardMainLayout)).getChildAt(0)).getChildAt(0).performClick();
        screen.findViewById(R.id.walletLayout).performClick();
        screen.findViewById(R.id.walletpaynowButton).performClick();
        assertEquals("Please select a wallet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.walletmainLayout)).getChildAt(0)).getChildAt(0).performClick();
        screen.findViewById(R.id.walletpaynowButton).performClick();
        ABPaymentRequest request = paidRequest();
        // The request carries the wallet's code, PAYW, rather than the cash card's ITZ picked
        // earlier.
        assertEquals("PAYW", request.getCardtype());
        assertEquals("5", request.getPaymentMode());
    }

    @Test
    public void olderGatewayFetchesTheTicketAndOpensJourneyDetails() throws Exception {
        Bundle order = PaymentAndConfirmationTest.order();
        String orderId = ((ABPaymentResponse) order.getSerializable("ABPaymentResponse")).getOrder_id();
        // The order is marked paid on the test server first, so the ticket lookup the screen makes
        // later finds it.
        PaymentAndConfirmationTest.post(server.baseUrl() + "/test/markPaid", "{\"order_id\":\"" + orderId + "\"}");
        // Seat and passenger strings are extras that this older screen reads along with the order.
        order.putString("seatString", "S5");
        order.putString("passengerString", "Ravi Kumar");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABPaymentActivity.class);
        intent.putExtra("paymentInfo", order);
        ABPaymentActivity screen = Robolectric.buildActivity(ABPaymentActivity.class, intent).setup().get();
        // ABPaymentActivity stores the passenger when it is created, and exactly one row with that
        // name is expected.
        assertEquals(1, SugarRecord.find(ABPassengerInfo.class, "fullname = ? ", "Ravi Kumar").size());
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        // The gateway page's reply holds a location.href redirect. Its target is captured and
        // passed to the WebView client as a page start, which leads the screen on to the ticket
        // fetch.
        Matcher next = Pattern.compile("location.href='([^']+)'").matcher(PaymentAndConfirmationTest.post(
                Constants.serverUrl("https://www.busportal.example") + "/app/AppPaymentGateway/", "{\"order_id\":\"" + orderId + "\"}"));
        assertTrue(next.find());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, next.group(1), null);
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ABJourneyDetailsActivity details = AppTestSupport.startNext(ABJourneyDetailsActivity.class);
        // Opening journey details finishes the payment screen, and the ticket section must be
        // visible with a ticket number starting with TKT.
        assertTrue(screen.isFinishing());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ticketLayout).getVisibility());
        assertTrue(((TextView) details.findViewById(R.id.ticketNumberTextView)).getText().toString().startsWith("TKT"));
        assertEquals("S5", ((TextView) details.findViewById(R.id.journeyseatsTextview)).getText().toString());
        assertEquals("Hyderabad to Bangalore", ((TextView) details.findViewById(R.id.journeyrouteTextview)).getText().toString());
    }

    /** Without its "paymentInfo" bundle, journey details opens with the layout's texts. */
    @Test
    public void journeyDetailsOpensWithoutItsBundle() {
        // Built without an intent bundle, the screen keeps the layout's own texts and hides the
        // ticket section.
        ABJourneyDetailsActivity details = Robolectric.buildActivity(ABJourneyDetailsActivity.class).setup().get();
        assertEquals("Date", ((TextView) details.findViewById(R.id.journeydateTextview)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.ticketLayout).getVisibility());
    }

    @Test
    public void operatorCancelTicketOpensAndBackCloses() {
        // The cancel screen opens with its title, and Back finishes it.
        ABOperatorCancelTicket screen = Robolectric.buildActivity(ABOperatorCancelTicket.class).setup().get();
        assertEquals("Cancel Ticket", screen.getSupportActionBar().getTitle().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
