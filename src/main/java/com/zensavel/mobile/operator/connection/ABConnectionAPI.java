/*
 * A Retrofit 1 service interface. Each method POSTs its @Body object, converted to JSON, to a path
 * relative to the endpoint of the RestAdapter that builds it. Since each method returns void and
 * ends with a Callback, every call is asynchronous. The reply comes back to the Callback's success
 * method already converted to the named response type, and errors go to its failure method.
 */
package com.zensavel.mobile.operator.connection;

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

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Booking API calls used by BookingApiClient.
 */
public interface ABConnectionAPI {
    /**
     * Feedback and ticket resend share the ABRequest body and the ABLoginResponse reply type.
     */
    @POST("/api/writeFeedBack")
    void writeFeedBack(@Body ABRequest body, Callback<ABLoginResponse> cb);

    @POST("/api/resendTicket")
    void resendTicket(@Body ABRequest body, Callback<ABLoginResponse> cb);

    /**
     * Its reply's order id and api are what the later ticket lookup sends back.
     */
    @POST("/api/makePayment")
    void makePayment(@Body ABPaymentRequest body, Callback<ABPaymentResponse> cb);

    @POST("/api/confirmcancelTicket")
    void confirmcancelTicket(@Body ABRequest body, Callback<ConfirmCancelResponse> cb);

    @POST("/api/cancelTicket")
    void cancelTicket(@Body ABRequest body, Callback<CancelTicketResponse> cb);

    /**
     * These three calls send only the shared base model, so the server receives just the partner
     * fields it holds.
     */
    @POST("/api/getPaymentTypes")
    void getPaymentTypes(@Body ABBaseModel body, Callback<ABPaymentTypesResponse> cb);

    @POST("/api/getAppInitializationFlags")
    void getAppInitializationFlags(@Body ABBaseModel body, Callback<ABInitialFlagsModel> cb);

    @POST("/api/getDiscount")
    void getDiscount(@Body ABBaseModel body, Callback<ABDiscountResponse> cb);

    @POST("/api/getSeatLayout")
    void getSeatLayout(@Body ABSeatLayoutRequest body, Callback<ABSeatListResponse> cb);

    @POST("/api/getServiceList")
    void getServiceList(@Body ABServiceRequest body, Callback<ABServiceListResponse> cb);

    /**
     * Takes a GetTicketRequest like the one the confirmation screen builds from the payment reply
     * and the first passenger.
     */
    @POST("/api/getTicketDetails")
    void getTicketDetails(@Body GetTicketRequest body, Callback<GetTicketResponse> cb);
}
