/*
 * Sends the app's booking requests through one Retrofit REST proxy and hands each asynchronous
 * result to a caller-supplied callback. A lazily created singleton holds the proxy and the
 * AppUtils that supplies the device id and app version. Every request method first stamps the
 * request with those, the platform code and Constants.TP_ID, then calls the matching
 * ABConnectionAPI method. Failures are turned into user text by errorMessage; most methods first
 * resend once when the cause is an EOF, while makePayment and confirmCancelTicket never resend.
 */
package network;

import android.content.Context;

import com.zensavel.mobile.operator.ABWriteFeedbackFragment;
import com.zensavel.mobile.operator.connection.ABConnectionAPI;
import com.zensavel.mobile.operator.datamodel.ABBaseModel;
import com.zensavel.mobile.operator.datamodel.ABDiscountResponse;
import com.zensavel.mobile.operator.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.operator.datamodel.ABLoginResponse;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABPaymentTypesResponse;
import com.zensavel.mobile.operator.datamodel.ABRequest;
import com.zensavel.mobile.operator.datamodel.ABSeatLayoutRequest;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceRequest;
import com.zensavel.mobile.operator.datamodel.CancelTicketResponse;
import com.zensavel.mobile.operator.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.operator.datamodel.GetTicketRequest;
import com.zensavel.mobile.operator.datamodel.GetTicketResponse;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import app.util.AppUtils;
import app.util.Constants;

/**
 * Booking Api Class
 */
public class BookingApiClient {

    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static BookingApiClient instance;
    /**
     * The Context from the first getInstance call; later calls do not replace it.
     */
    Context context;
    /**
     * Retrofit proxy built once in the constructor and shared by every request method and its
     * resends.
     */
    ABConnectionAPI api;
    /**
     * Stamped into each request's prd field.
     */
    final String platform = "ANDR";
    /**
     * Source of the android id and version stamped into each request; set once in the constructor.
     */
    private AppUtils appUtils;

    /**
     * Private so instances come only from getInstance.
     */
    private BookingApiClient(Context context) {
        this.context = context;
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setEndpoint(Constants.serverUrl("https://www.ticketing.example"));
        // NONE keeps the headers and bodies of requests and responses, with the device, payment and
        // ticket fields, out of the system log.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);
        RestAdapter restAdapter = builder.build();
        // The proxy created from the built adapter turns each ABConnectionAPI call into an HTTP
        // request to the endpoint set above.
        api = restAdapter.create(ABConnectionAPI.class);
        // appUtils is null in a new object, so this always fetches the AppUtils for the given
        // Context.
        if (appUtils == null) {
            appUtils = AppUtils.getInstance(context);
        }
    }

    /**
     * Returns the shared client, building it on the first call; the context argument of later
     * calls is ignored.
     */
    public static BookingApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new BookingApiClient(context);
        }
        return instance;
    }

    /**
     * Overwrites the caller's request with the session fields, sends it, and reports the parsed
     * reply to fragment.onFeedbackResponse or the mapped failure text to fragment.onError.
     */
    public void writeFeedback(final ABRequest request, final ABWriteFeedbackFragment fragment) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.writeFeedBack(request, new Callback<ABLoginResponse>() {

            // One flag per call, held by this anonymous callback, so each writeFeedback call
            // allows its own single resend.
            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                // An EOFException cause, whether direct or only named in the cause's text, resends
                // the same request once. A second failure, or any other failure, is mapped by
                // errorMessage.
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    // The resend reuses this callback, so it is made at most once.
                    resent = true;
                    api.writeFeedBack(request, this);
                } else {
                    // Reached for non-EOF failures and for an EOF on the resend, since resent is
                    // then already true.
                    fragment.onError(errorMessage(error));
                }
            }

            @Override
            public void success(ABLoginResponse resp, Response response) {
                // The reply is parsed as an ABLoginResponse and passed on unchanged.
                fragment.onFeedbackResponse(resp);
            }

        });
    }

    /**
     * Same stamping and single EOF resend as writeFeedback; the outcome goes to callback.onResent
     * or callback.onResendError.
     */
    public void resendTicket(ABRequest request, final ResendCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.resendTicket(request, new Callback<ABLoginResponse>() {

            // Reset for each resendTicket call because a new callback object is built every time.
            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                // Trace: a first failure whose cause is an EOFException sets resent and sends
                // again; a second EOF failure then finds resent true and falls to onResendError.
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    // The resend passes this same callback, so its success or failure lands in the
                    // handlers here.
                    api.resendTicket(request, this);
                } else {
                    // The message comes from errorMessage, for example the no-connection text for
                    // a NETWORK error.
                    callback.onResendError(errorMessage(error));
                }
            }

            @Override
            public void success(ABLoginResponse resp, Response response) {
                callback.onResent(resp);
            }
        });
    }

    /**
     * Same stamping as writeFeedback. An EOF is not resent: the server may already have taken
     * the payment, so every failure goes to onPaymentError.
     */
    public void makePayment(final ABPaymentRequest request, final PaymentCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        // Sent once; this callback holds no resend flag, so an EOF failure is reported like any
        // other.
        api.makePayment(request, new Callback<ABPaymentResponse>() {

            @Override
            public void failure(RetrofitError error) {
                // For example an HTTP error yields the generic text and a NETWORK error the
                // no-connection text.
                callback.onPaymentError(errorMessage(error));
            }

            @Override
            public void success(ABPaymentResponse resp, Response response) {
                callback.onPayment(resp);
            }
        });
    }

    /**
     * Same stamping as writeFeedback, routed to the confirm-cancel callback. As in makePayment, an
     * EOF is not resent: the server may already have cancelled the seats.
     */
    public void confirmCancelTicket(ABRequest request, final ConfirmCancelCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        // Sent once, with no resend flag, unlike cancelTicket below.
        api.confirmcancelTicket(request, new Callback<ConfirmCancelResponse>() {

            @Override
            public void failure(RetrofitError error) {
                // Any failure kind, EOF included, goes straight to onConfirmCancelError as
                // errorMessage text.
                callback.onConfirmCancelError(errorMessage(error));
            }

            @Override
            public void success(ConfirmCancelResponse rsp, Response response) {
                callback.onConfirmed(rsp);
            }
        });
    }

    /**
     * Same stamping and single EOF resend as writeFeedback; here a resend is allowed, unlike
     * confirmCancelTicket.
     */
    public void cancelTicket(ABRequest request, final CancelTicketCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.cancelTicket(request, new Callback<CancelTicketResponse>() {

            // Per-call flag limiting this cancel request to one resend.
            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    // Resends the same stamped request object, so its fields are not stamped
                    // again.
                    api.cancelTicket(request, this);
                } else {
                    // Receives the mapped text for non-EOF failures and for a failed resend.
                    callback.onCancelTicketError(errorMessage(error));
                }
            }

            @Override
            public void success(CancelTicketResponse resp, Response response) {
                callback.onCancelled(resp);
            }
        });
    }

    /**
     * Maps a Retrofit error to a message for the user.
     */
    String errorMessage(RetrofitError error) {

        // The generic text is kept for CONVERSION, HTTP and UNEXPECTED errors.
        String errorMsg = "Something went wrong please and try again.";

        // Only the Kind is read; the HTTP status and body do not change the text. Trace: NETWORK
        // picks the no-connection text, while CONVERSION, HTTP and UNEXPECTED leave the generic
        // one.
        switch (error.getKind()) {
            case NETWORK:
                errorMsg = "It seems you are not connected to internet, please check your connection and try again.";
                break;
            case CONVERSION:
            case HTTP:
            case UNEXPECTED:
                break;
            // The four cases above are the Kind values Retrofit defines, so this branch is reached
            // only if a new Kind appears, and then it throws instead of returning text.
            default:
                throw new AssertionError("Unknown error kind: " + error.getKind());
        }

        return errorMsg;
    }

    /**
     * Builds a new base model holding only the session fields, which an EOF resend sends again.
     */
    public void fetchPaymentTypes(final PaymentTypesCallback callback) {
        // The caller passes no model; a new one is built per call, so no caller object is changed.
        ABBaseModel base = new ABBaseModel();
        base.setImei(appUtils.getAndroidId());
        base.setVersion(appUtils.getVersion());
        base.setPrd(platform);
        base.setTpID(Constants.TP_ID);
        api.getPaymentTypes(base, new Callback<ABPaymentTypesResponse>() {

            // Each fetchPaymentTypes call gets its own flag, so repeated calls each allow one
            // resend.
            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    api.getPaymentTypes(base, this);
                } else {
                    // Failure text for non-EOF errors or a failed resend goes to
                    // onPaymentTypesError.
                    callback.onPaymentTypesError(errorMessage(error));
                }
            }

            @Override
            public void success(ABPaymentTypesResponse resp, Response response) {
                callback.onPaymentTypes(resp);
            }
        });
    }

    /**
     * Built like fetchPaymentTypes: a fresh base model with only the session fields, one EOF
     * resend, and the outcome sent to onFlags or onAppFlagsError.
     */
    public void fetchAppFlags(final AppFlagsCallback callback) {
        ABBaseModel base = new ABBaseModel();
        base.setImei(appUtils.getAndroidId());
        base.setVersion(appUtils.getVersion());
        base.setPrd(platform);
        base.setTpID(Constants.TP_ID);
        api.getAppInitializationFlags(base, new Callback<ABInitialFlagsModel>() {

            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    // Sends the same base object again through this callback.
                    api.getAppInitializationFlags(base, this);
                } else {
                    callback.onAppFlagsError(errorMessage(error));
                }
            }

            @Override
            public void success(ABInitialFlagsModel resp, Response response) {
                callback.onFlags(resp);
            }
        });
    }

    /**
     * The caller's model is sent as given, with its session fields overwritten, and the same
     * object is reused on an EOF resend.
     */
    public void fetchDiscount(final ABBaseModel request, final DiscountCallback callback) {
        // These four setters replace whatever the caller had put in those fields.
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.getDiscount(request, new Callback<ABDiscountResponse>() {

            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    api.getDiscount(request, this);
                } else {
                    // Reached after a non-EOF failure or a second EOF failure.
                    callback.onDiscountError(errorMessage(error));
                }
            }

            @Override
            public void success(ABDiscountResponse resp, Response response) {
                callback.onDiscount(resp);
            }
        });
    }

    /**
     * Same stamping and single EOF resend as writeFeedback; the caller's ABSeatLayoutRequest is
     * modified in place and the outcome goes to onSeatLayout or onSeatLayoutError.
     */
    public void fetchSeatLayout(final ABSeatLayoutRequest request, final SeatLayoutCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.getSeatLayout(request, new Callback<ABSeatListResponse>() {

            // Per-call resend flag, as in the other fetch methods.
            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    api.getSeatLayout(request, this);
                } else {
                    callback.onSeatLayoutError(errorMessage(error));
                }
            }

            @Override
            public void success(ABSeatListResponse resp, Response response) {
                callback.onSeatLayout(resp);
            }
        });
    }

    /**
     * Same flow as fetchSeatLayout, for an ABServiceRequest, ending in onServiceList or
     * onServiceListError.
     */
    public void fetchServiceList(final ABServiceRequest request, final ServiceListCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.getServiceList(request, new Callback<ABServiceListResponse>() {

            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    // Resends once through this callback; a further failure is reported, not
                    // resent.
                    api.getServiceList(request, this);
                } else {
                    callback.onServiceListError(errorMessage(error));
                }
            }

            @Override
            public void success(ABServiceListResponse resp, Response response) {
                callback.onServiceList(resp);
            }
        });
    }

    /**
     * Same flow as fetchSeatLayout, for a GetTicketRequest, ending in onTicketDetails or
     * onTicketDetailsError.
     */
    public void fetchTicketDetails(final GetTicketRequest request, final TicketDetailsCallback callback) {
        request.setImei(appUtils.getAndroidId());
        request.setVersion(appUtils.getVersion());
        request.setPrd(platform);
        request.setTpID(Constants.TP_ID);
        api.getTicketDetails(request, new Callback<GetTicketResponse>() {

            private boolean resent;

            @Override
            public void failure(RetrofitError error) {
                if (!resent && error != null && error.getCause() != null && (error.getCause()
                        instanceof EOFException || error.getCause().toString()
                        .contains("java.io.EOFException"))) {
                    resent = true;
                    // The resend reuses request and this callback, so the fields set above are
                    // sent again unchanged.
                    api.getTicketDetails(request, this);
                } else {
                    callback.onTicketDetailsError(errorMessage(error));
                }
            }

            @Override
            public void success(GetTicketResponse resp, Response response) {
                // The parsed GetTicketResponse is passed on as received.
                callback.onTicketDetails(resp);
            }
        });
    }

    //********************** CallBacks Declaration *******************//
    public interface AppFlagsCallback {

        /**
         * Each callback pair below has one method for the parsed response and one for the text
         * from errorMessage. Only one of them fires per call, after any EOF resend.
         */
        void onFlags(ABInitialFlagsModel flags);

        /**
         * Gets the errorMessage text, after at most one EOF resend.
         */
        void onAppFlagsError(String msg);
    }

    /**
     * Callback pair for fetchDiscount; onDiscountError follows a non-EOF failure or a failed
     * resend.
     */
    public interface DiscountCallback {

        void onDiscount(ABDiscountResponse rsp);

        void onDiscountError(String msg);
    }

    /**
     * Callback pair for fetchPaymentTypes.
     */
    public interface PaymentTypesCallback {

        void onPaymentTypes(ABPaymentTypesResponse rsp);

        void onPaymentTypesError(String msg);
    }

    /**
     * Used by makePayment, which never resends, so onPaymentError also covers EOF failures.
     */
    public interface PaymentCallback {

        void onPayment(ABPaymentResponse resp);

        void onPaymentError(String msg);
    }

    /**
     * Callback pair for resendTicket, which allows one EOF resend.
     */
    public interface ResendCallback {

        void onResent(ABLoginResponse resp);

        void onResendError(String msg);
    }

    /**
     * Callback pair for cancelTicket, which allows one EOF resend.
     */
    public interface CancelTicketCallback {

        void onCancelled(CancelTicketResponse resp);

        void onCancelTicketError(String msg);
    }

    /**
     * Used by confirmCancelTicket, which never resends, so any failure reaches
     * onConfirmCancelError.
     */
    public interface ConfirmCancelCallback {

        void onConfirmed(ConfirmCancelResponse rsp);

        void onConfirmCancelError(String msg);
    }

    /**
     * Callback pair for fetchSeatLayout.
     */
    public interface SeatLayoutCallback {

        void onSeatLayout(ABSeatListResponse resp);

        void onSeatLayoutError(String msg);
    }

    /**
     * Callback pair for fetchServiceList.
     */
    public interface ServiceListCallback {

        void onServiceList(ABServiceListResponse rsp);

        void onServiceListError(String msg);
    }

    /**
     * Callback pair for fetchTicketDetails.
     */
    public interface TicketDetailsCallback {

        void onTicketDetails(GetTicketResponse rsp);

        void onTicketDetailsError(String msg);
    }
}
