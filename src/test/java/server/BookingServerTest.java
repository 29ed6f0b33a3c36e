package server;

import com.zensavel.mobile.operator.connection.ABConnectionAPI;
import com.zensavel.mobile.operator.datamodel.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import network.BookingApiClient;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stub.BookingServerStandIn;
import support.AppTestSupport;

import static org.junit.Assert.*;

/** Each booking server call, made through the app's BookingApiClient, answers what its rules compute. */
@RunWith(RobolectricTestRunner.class)
public class BookingServerTest {

    private BookingServerStandIn server;
    private BookingApiClient client;
    /**
     * LocalDate.toString gives "yyyy-MM-dd", the date format the requests carry.
     */
    private final String date = LocalDate.now().plusDays(5).toString(); // more than 48 h ahead: 90% refund

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // getInstance is called in each setUp, after the server has been started.
        client = BookingApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() { server.stop(); }

    /** One object for every BookingApiClient callback: keeps the reply or the error message. */
    static class Reply implements BookingApiClient.AppFlagsCallback, BookingApiClient.DiscountCallback,
            BookingApiClient.PaymentTypesCallback, BookingApiClient.PaymentCallback, BookingApiClient.ResendCallback,
            BookingApiClient.CancelTicketCallback, BookingApiClient.ConfirmCancelCallback,
            BookingApiClient.SeatLayoutCallback, BookingApiClient.ServiceListCallback, BookingApiClient.TicketDetailsCallback {
        /**
         * Only the latest reply or error is kept; call() waits for whichever is set first.
         */
        Object value;
        String error;
        public void onFlags(ABInitialFlagsModel r) { value = r; }
        public void onAppFlagsError(String m) { error = m; }
        public void onDiscount(ABDiscountResponse r) { value = r; }
        public void onDiscountError(String m) { error = m; }
        public void onPaymentTypes(ABPaymentTypesResponse r) { value = r; }
        public void onPaymentTypesError(String m) { error = m; }
        public void onPayment(ABPaymentResponse r) { value = r; }
        public void onPaymentError(String m) { error = m; }
        public void onResent(ABLoginResponse r) { value = r; }
        public void onResendError(String m) { error = m; }
        public void onCancelled(CancelTicketResponse r) { value = r; }
        public void onCancelTicketError(String m) { error = m; }
        public void onConfirmed(ConfirmCancelResponse r) { value = r; }
        public void onConfirmCancelError(String m) { error = m; }
        public void onSeatLayout(ABSeatListResponse r) { value = r; }
        public void onSeatLayoutError(String m) { error = m; }
        public void onServiceList(ABServiceListResponse r) { value = r; }
        public void onServiceListError(String m) { error = m; }
        public void onTicketDetails(GetTicketResponse r) { value = r; }
        public void onTicketDetailsError(String m) { error = m; }
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<Reply> request) throws InterruptedException {
        Reply reply = new Reply();
        // The consumer starts the request with this Reply as its callback, and the answer arrives
        // later on the looper that idleUntil runs.
        request.accept(reply);
        AppTestSupport.idleUntil(() -> reply.value != null || reply.error != null);
        // Any error fails the test here, and the server's message appears in the assertion
        // failure.
        assertNull(reply.error);
        // The cast is unchecked, so a caller expecting the wrong reply type fails with a
        // ClassCastException at its own assignment.
        return (T) reply.value;
    }

    private ABServiceListResponse services(String from, String to) throws InterruptedException {
        ABServiceRequest r = new ABServiceRequest();
        r.setSourceid(from);
        r.setDestinationid(to);
        r.setJdate(date);
        r.setFilters("1");
        return call(c -> client.fetchServiceList(r, c));
    }

    private ABSeatListResponse layout(String serviceKey) throws InterruptedException {
        ABSeatLayoutRequest r = new ABSeatLayoutRequest();
        r.setSourceid("1");
        r.setDestinationid("2");
        r.setJdate(date);
        r.setServiceKey(serviceKey);
        r.setIsCatCardChecked("0");
        return call(c -> client.fetchSeatLayout(r, c));
    }

    /** A payment request as the passenger screen fills it, for seats of HB202 (one passenger per seat). */
    private ABPaymentResponse pay(String seats, String gender) throws InterruptedException {
        ABPaymentRequest r = new ABPaymentRequest();
        ArrayList<PassengerRequestModel> pax = new ArrayList<>();
        // One passenger is built per seat: for example, "S3,S4" gives RaviS3 and RaviS4, and
        // noOfPassengers becomes "2" from the list size.
        for (String seat : seats.split(",")) {
            PassengerRequestModel p = new PassengerRequestModel();
            p.setAdultname("Ravi" + seat);
            p.setLastname("");
            p.setAdultage("30");
            p.setGender(gender);
            pax.add(p);
        }
        r.setPassengers(pax);
        r.setSelectedSeats(seats);
        r.setNoOfPassengers(String.valueOf(pax.size()));
        r.setServiceId("HB202");
        r.setJdate(date);
        r.setBoardingPointId("HB3");
        r.setMobileNo("9876543210");
        r.setEmailID("ravi@example.com");
        return call(c -> client.makePayment(r, c));
    }

    private String post(String path, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        con.setDoOutput(true);
        // The body is JSON but is sent with the form content type.
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // The "\\A" delimiter returns the whole reply body as one string.
            return in.next();
        }
    }

    private GetTicketResponse ticket(String orderId) throws InterruptedException {
        GetTicketRequest r = new GetTicketRequest("1", orderId, "9876543210", "ravi@example.com", null, null, null);
        return call(c -> client.fetchTicketDetails(r, c));
    }

    /** Books seats S3,S4 of HB202 and pays them through the test-only call; returns the ticket number. */
    private String paidTicket() throws Exception {
        // The payment holds S3 and S4 and gives an order id, and markPaid settles that order so
        // that the ticket lookup returns a ticket.
        String order = pay("S3,S4", "M").getOrder_id();
        post("/test/markPaid", "{\"order_id\":\"" + order + "\"}");
        return ticket(order).getTicketList().get(0).getPNR();
    }

    private ABRequest ticketRequest(String ticket, String phone) {
        ABRequest r = new ABRequest();
        r.setKey("");
        r.setTicket_num(ticket);
        r.setPhonenum(phone);
        return r;
    }

    /** A new BookingApiClient for the given server address. */
    private static BookingApiClient clientFor(String url) throws Exception {
        System.setProperty("booking.server.url", url);
        // Clearing the private static instance makes the next getInstance build a new client; the
        // address is passed through the booking.server.url system property set above.
        Field instance = BookingApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return BookingApiClient.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requestsAndRepliesStayOutOfTheSystemLog() throws Exception {
        assertEquals("Success", ((ABInitialFlagsModel) call(c -> client.fetchAppFlags(c))).getStatus());
        // No log lines under the "Retrofit" tag means neither request nor reply bodies were
        // logged.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("Retrofit"));
    }

    @Test
    public void failuresReachTheCallerAndAPaymentIsNeverResent() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the client is built.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", ex -> { // each reply ends mid-body, so reading it meets an EOF
            posts.incrementAndGet();
            // The declared length matches the 10 bytes written, so the HTTP body is complete, but
            // the JSON ends right after "status": and parsing it fails.
            ex.sendResponseHeaders(200, 10);
            ex.getResponseBody().write("{\"status\":".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        cut.start();
        try {
            BookingApiClient eof = clientFor("http://127.0.0.1:" + cut.getAddress().getPort());
            Reply payment = new Reply(), flags = new Reply();
            eof.makePayment(new ABPaymentRequest(), payment);
            AppTestSupport.idleUntil(() -> payment.error != null);
            // One POST for the payment means the failed payment was not sent a second time.
            assertEquals(1, posts.get());
            eof.fetchAppFlags(flags);
            AppTestSupport.idleUntil(() -> flags.error != null);
            // 3 = 1 payment post + 2 flag posts.
            assertEquals(3, posts.get()); // sent and resent once
        } finally {
            cut.stop(0);
        }
        Reply unexpected = new Reply(); // a port out of range fails with kind UNEXPECTED
        clientFor("http://127.0.0.1:99999").fetchAppFlags(unexpected);
        AppTestSupport.idleUntil(() -> unexpected.error != null);
        // The error text for an unexpected failure is passed to the callback unchanged.
        assertEquals("Something went wrong please and try again.", unexpected.error);
    }

    @Test
    public void flagsAndPaymentTypesComeFromTheData() throws Exception {
        ABInitialFlagsModel flags = call(c -> client.fetchAppFlags(c));
        assertEquals("Success", flags.getStatus());
        // The 45 here is the same 45-day booking window the search screen tests run into.
        assertEquals("45", flags.getFutureBookingDays());
        assertEquals("15", flags.getAllowBookingBefore());
        // Image paths come back as absolute URLs built from the server's own base address.
        assertEquals(server.baseUrl() + "/img/offer1.png", flags.getNotification().get(0).getImageUrl());
        ABPaymentTypesResponse types = call(c -> client.fetchPaymentTypes(c));
        assertEquals("CARD", types.getPaymentTypesList().get(0).getPay_type_name());
        assertEquals(server.baseUrl() + "/img/card.png", types.getPaymentTypesList().get(0).getPay_type_logo());
    }

    @Test
    public void serviceListCountsFreeSeatsAndMatchesFilterIds() throws Exception {
        ABServiceListResponse list = services("1", "2");
        assertEquals("Success", list.getStatus());
        ABServiceDetails seater = list.getServiceDetailsList().get(0);
        assertEquals("HB202", seater.getServiceKey());
        // Before any payment in this test, all 32 of HB202's seats are free.
        assertEquals("32", seater.getAvailableSeats());
        Set<String> mapIds = new HashSet<>(), filterIds = new HashSet<>();
        for (ABServiceDetails s : list.getServiceDetailsList()) {
            // The "p" and "t" prefixes keep boarding-point ids and bus-type ids apart in one set,
            // so the same number in both cannot match across kinds.
            for (ABBoardingOrDroppingInfo p : s.getBoardingInfoList()) mapIds.add("p" + p.getMapID());
            mapIds.add("t" + s.getBusTypeMapID());
        }
        for (FilterModel f : list.getBordingPointList()) filterIds.add("p" + f.getFilterID());
        for (FilterModel f : list.getBusTypeList()) filterIds.add("t" + f.getFilterID());
        // Set equality means every id a service uses has a filter entry and every filter entry is
        // used by some service.
        assertEquals(mapIds, filterIds);
        pay("S5,S6", "M");
        // The two seats paid for but not marked paid already count as taken: 32 − 2 = 30.
        assertEquals("30", services("1", "2").getServiceDetailsList().get(0).getAvailableSeats());
        ABServiceListResponse none = services("3", "1");
        assertNotEquals("Success", none.getStatus());
        assertTrue(none.getMessage(), none.getMessage().startsWith("No services found"));
        // A route with no services still answers, with a non-Success status and an empty bus-type
        // list.
        assertEquals(0, none.getBusTypeList().size());
    }

    @Test
    public void paymentHoldsSeatsAndRefusesTakenOrLadiesSeats() throws Exception {
        // Only the flag after "M" in S3's lower-deck entry changes, from Y before the payment to N
        // after it.
        assertTrue(layout("HB202").getTotalSeatList().getLowerdeck_seat_nos().get(2).startsWith("S3,4,1,SS,M,Y,"));
        ABPaymentResponse paid = pay("S3,S4", "M");
        assertEquals("Success", paid.getStatus());
        assertTrue(paid.getOrder_id().startsWith("ORD"));
        assertTrue(layout("HB202").getTotalSeatList().getLowerdeck_seat_nos().get(2).startsWith("S3,4,1,SS,M,N,"));
        ABPaymentResponse taken = pay("S4,S7", "M");
        // One taken seat (S4) fails the whole request, and the message names that seat.
        assertEquals("fail", taken.getStatus());
        assertEquals("Seat S4 is no longer available", taken.getMessage());
        assertEquals("Seat S1 is reserved for ladies", pay("S1", "M").getMessage());
    }

    @Test
    public void gatewayAnswersUnpaidUntilMarkedPaidThenIssuesTheTicket() throws Exception {
        String order = pay("S3", "F").getOrder_id();
        String body = "{\"order_id\":\"" + order + "\",\"payment_mode\":\"1\",\"cardtype\":\"CARD\"}";
        // Before payment, the gateway page carries a confirmation URL with a bookingstatus
        // parameter, and the ticket lookup fails.
        assertTrue(post("/oprapp/AppPaymentGateway/", body).contains(server.baseUrl() + "/mobile/confirmation?bookingstatus=1122&reference=" + order));
        GetTicketResponse unpaid = ticket(order);
        assertEquals("fail", unpaid.getStatus());
        assertEquals("Payment not received for order " + order, unpaid.getMessage());
        assertTrue(post("/test/markPaid", "{\"order_id\":\"" + order + "\"}").contains("Success"));
        String page = post("/oprapp/AppPaymentGateway/", body);
        // After markPaid, the confirmation URL has only the reference (the closing quote rules out
        // further parameters), and the page names the PNR that the ticket lookup returns.
        assertTrue(page.contains(server.baseUrl() + "/mobile/confirmation?reference=" + order + "'"));
        GetTicketResponse paid = ticket(order);
        assertEquals("Success", paid.getStatus());
        String pnr = paid.getTicketList().get(0).getPNR();
        assertTrue(page.contains("Ticket " + pnr));
        assertEquals("S3", paid.getTicketList().get(0).getSelectedSeats());
        assertEquals("S3", paid.getTicketList().get(0).getPassengerdetails().get(0).getSeat_Num());
    }

    @Test
    public void discountFollowsTheRule() throws Exception {
        ABBaseModel r = new ABBaseModel();
        r.setBase_fare("950.0");
        r.setServiceKey("HB202");
        r.setJourney_date(date);
        ABDiscountResponse tenPercent = call(c -> client.fetchDiscount(r, c));
        // 10% of 950 = 95.00, 950 − 95 = 855.00, and 5% GST on 855 = 42.75.
        assertEquals("95.00", tenPercent.getDiscount());
        assertEquals("855.00", tenPercent.getDisc_fare());
        assertEquals("42.75", tenPercent.getAfterdis_GST());
        r.setBase_fare("2000.0");
        // 10% of 2000 would be 200, but the discount is capped at 150.00.
        assertEquals("150.00", ((ABDiscountResponse) call(c -> client.fetchDiscount(r, c))).getDiscount()); // capped
        r.setBase_fare("400.0");
        // A 400 fare gets no discount at all.
        assertEquals("0.00", ((ABDiscountResponse) call(c -> client.fetchDiscount(r, c))).getDiscount()); // below minimum
    }

    @Test
    public void cancelPreviewRefundsByPolicyAndChecksThePhone() throws Exception {
        String ticket = paidTicket();
        CancelTicketResponse preview = call(c -> client.cancelTicket(ticketRequest(ticket, "9876543210"), c));
        assertEquals("Success", preview.getStatus());
        assertEquals("S3,S4", preview.getTicketdetails().getAdult_Seats());
        // 2 x 900 base - 150 discount + 5% GST = 1732.50; 90% back more than 48 h ahead
        assertEquals("1559.25", preview.getCancellationdetails().getReturn_amount());
        // With two seats on the ticket, cancelling only some of them is allowed.
        assertEquals("yes", preview.getCancellationdetails().getIsPartialCancellable());
        assertEquals("S4", preview.getPassengerdetails().get(1).getSeat_Num());
        // The same ticket with another phone number is refused with a message rather than an
        // error.
        CancelTicketResponse wrongPhone = call(c -> client.cancelTicket(ticketRequest(ticket, "9000000000"), c));
        assertEquals("fail", wrongPhone.getStatus());
        assertEquals("Ticket number and mobile number do not match", wrongPhone.getMessage());
    }

    @Test
    public void partialCancelGivesNewPnrAndSecondCancelIsAlreadyCancelled() throws Exception {
        String ticket = paidTicket();
        ABRequest partial = ticketRequest(ticket, "9876543210");
        partial.setCancel_seats("S3");
        partial.setSeatsflag("1");
        ConfirmCancelResponse done = call(c -> client.confirmCancelTicket(partial, c));
        assertEquals("Success", done.getStatus());
        assertEquals("S3", done.getCancelled_seats());
        // Half of the full refund: 1559.25 / 2 = 779.625, rounded to 779.63.
        assertEquals("779.63", done.getReturn_amount());
        // The seat that remains moves to a new PNR, which is then looked up with the mobile number
        // the reply returns.
        CancelTicketResponse rest = call(c -> client.cancelTicket(ticketRequest(done.getNewPNR(), done.getMobile()), c));
        assertEquals("S4", rest.getTicketdetails().getAdult_Seats());
        // S4 is still held and S3 has been freed, so 32 − 1 = 31 seats are free.
        assertEquals("31", services("1", "2").getServiceDetailsList().get(0).getAvailableSeats()); // S3 free again
        ABRequest again = ticketRequest(ticket, "9876543210");
        again.setCancel_seats("S3");
        again.setSeatsflag("0");
        ConfirmCancelResponse second = call(c -> client.confirmCancelTicket(again, c));
        assertEquals("fail", second.getStatus());
        // The original ticket number no longer cancels anything; the reply flags it as already
        // cancelled.
        assertEquals("yes", second.getIs_already_cancelled());
    }

    @Test
    public void resendNeedsAKnownTicketAndValidContactAndFeedbackIsAccepted() throws Exception {
        String ticket = paidTicket();
        ABRequest resend = new ABRequest();
        resend.setTicket_no(ticket);
        resend.setSend_to_mobile("9876543210");
        assertEquals("Success", ((ABLoginResponse) call(c -> client.resendTicket(resend, c))).getStatus());
        // A five-digit number is neither a valid mobile number nor an email id.
        resend.setSend_to_mobile("12345");
        assertEquals("Please enter a valid mobile number or email id", ((ABLoginResponse) call(c -> client.resendTicket(resend, c))).getMessage());
        resend.setTicket_no("TKT9999");
        // An unknown ticket number fails even though the contact is valid.
        assertEquals("fail", ((ABLoginResponse) call(c -> client.resendTicket(resend, c))).getStatus());

        ABRequest feedback = new ABRequest();
        feedback.setKey("");
        feedback.setCustomer_name("Ravi");
        feedback.setMobile_no("9876543210");
        feedback.setSubject("Service");
        feedback.setEmail_id("ravi@example.com");
        feedback.setComments("Clean bus");
        // Feedback is sent through the Retrofit interface directly, with its own RestAdapter
        // pointed at the server.
        ABConnectionAPI api = new RestAdapter.Builder().setEndpoint(server.baseUrl()).build().create(ABConnectionAPI.class);
        // The anonymous callback cannot assign to a local variable, so a one-element array carries
        // its result out.
        ABLoginResponse[] answer = new ABLoginResponse[1];
        api.writeFeedBack(feedback, new Callback<ABLoginResponse>() {
            public void success(ABLoginResponse r, Response response) { answer[0] = r; }
            // Rethrowing the RetrofitError turns a failed call into an error instead of an endless
            // wait.
            public void failure(RetrofitError error) { throw error; }
        });
        AppTestSupport.idleUntil(() -> answer[0] != null);
        assertEquals("Success", answer[0].getStatus());
    }
}
