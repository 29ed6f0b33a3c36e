/*
 * Shows a payment gateway page in a WebView by posting JSON built from the booking bundle handed
 * over by the previous screen, then watches each page load to decide when to move on to
 * ABConfirmationFragment_new. onCreate unpacks the "paymentInfo" bundle into fields. The
 * WebViewClient callbacks and the exit dialog later repack those fields into a fresh bundle for
 * the confirmation screen. Every route out starts that screen and then finishes this one. onCreate
 * reads the first passenger, the payment request and the payment response without checks, so the
 * incoming bundle must hold all three.
 */
package com.zensavel.mobile.operator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.app.brstravels.R;
import com.google.gson.Gson;

import app.util.AppUtils;
import app.util.Constants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;

public class ABPaymentActivity_new extends BaseActivity {
    private Toolbar toolbar;
    Bundle extras;
    ABSearchData searchData;
    /**
     * Starts as an empty instance, but onCreate overwrites it with whatever the bundle holds under
     * "Service", which may be null.
     */
    ABServiceDetails serviceDetails = new ABServiceDetails();
    String fare;
    private ABPaymentResponse paymentResponse;
    ABPaymentRequest paymentRequest;
    public ABSeatListResponse seatListResponse;
    private Calendar calendar;
    int currentYear = 0;
    public ArrayList seats = new ArrayList<>();
    /**
     * Raw list whose elements are cast to ABPassengerInfo, and element 0 supplies the gateway
     * email, so it must not be empty.
     */
    public ArrayList passengers = new ArrayList<>();
    String seatList;
    AppUtils appUtils;
    private AlertDialog closeDialog;
    int counter = 0;
    private void showExitConfirmation(){
        // A finishing activity has no usable window for a dialog, so nothing is shown then.
        if(!isFinishing()){
            closeDialog = new AlertDialog.Builder(this).create();
            closeDialog.setMessage(getString(R.string.payment_close));
            // Cancel only closes the dialog and leaves the payment page loaded.
            closeDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // OK leaves without a result from the page. The bundle carries the incoming data plus
            // "fare" but no "reference_ID" or "failure_case_id".
            closeDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    extras = new Bundle();
                    extras.putSerializable("PassengerDetailList", passengers);
                    extras.putSerializable("Search", searchData);
                    extras.putSerializable("Service", serviceDetails);
                    extras.putSerializable("ABPaymentResponse", paymentResponse);
                    extras.putSerializable("ABPaymentRequest", paymentRequest);
                    extras.putString("fare", fare);
                    Intent intent = new Intent(ABPaymentActivity_new.this, ABConfirmationFragment_new.class);
                    intent.putExtra("paymentInfo", extras);
                    startActivity(intent);
                    // Finishing removes the payment page from the back stack, so Back from the
                    // confirmation screen does not return to it.
                    finish();
                }
            });
            closeDialog.show();
        }

    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly and always asks first through the same dialog as the
        // toolbar arrow.
        showExitConfirmation();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payment_web_new);
        calendar   = Calendar.getInstance();
        currentYear  = calendar.get(Calendar.YEAR);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        appUtils = AppUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(AppUtils.getInstance(ABPaymentActivity_new.this).createRegularSpannable("Payment"));

        // Keys read here must match the ones the previous screen put. "ServiceDetails" holds the
        // seat list response, while "Service" holds the service details.
        extras = getIntent().getBundleExtra("paymentInfo");
        if (extras != null) {
            searchData = (ABSearchData) extras.getSerializable("Search");
            serviceDetails = (ABServiceDetails) extras.getSerializable("Service");
            seatList = extras.getString("SeatList");
            fare = extras.getString("fare");
            passengers = (ArrayList) extras.getSerializable("PassengerDetailList");
            seatListResponse = (ABSeatListResponse) extras.getSerializable("ServiceDetails");
            paymentResponse = (ABPaymentResponse) extras.getSerializable("ABPaymentResponse");
            paymentRequest = (ABPaymentRequest) extras.getSerializable("ABPaymentRequest");
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        // The gateway page is given JavaScript and DOM storage, which is set before any URL is
        // posted.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        ABPaymentGatewayRequest paymentGatewayRequest = new ABPaymentGatewayRequest();

         // Throws if the passenger list is null or empty, or if its first element is not an
         // ABPassengerInfo.
         paymentGatewayRequest.setEmailID(((ABPassengerInfo) passengers.get(0)).getEmail());
         paymentGatewayRequest.setKey("");
         paymentGatewayRequest.setCardtype(paymentRequest.getCardtype());
        paymentGatewayRequest.setNumber(paymentRequest.getCardNumber());
        paymentGatewayRequest.setOrder_id(paymentResponse.getOrder_id());
         paymentGatewayRequest.setExpdate(paymentRequest.getExpdate());
         paymentGatewayRequest.setCvv(paymentRequest.getCvv());
        paymentGatewayRequest.setName_on_card(paymentRequest.getNameOnCard());
        paymentGatewayRequest.setRefapi(paymentResponse.getApi());
        paymentGatewayRequest.setPayment_mode(paymentRequest.getPaymentMode());
        paymentGatewayRequest.setImei(appUtils.getAndroidId());
        paymentGatewayRequest.setVersion(appUtils.getVersion());
        paymentGatewayRequest.setPrd("ANDR");
        paymentGatewayRequest.setTpID(Constants.TP_ID);
        Gson gson = new Gson();
        // Gson turns the request's fields into JSON names and values, and that string becomes the
        // POST body.
        String data = gson.toJson(paymentGatewayRequest);

       webView.postUrl(Constants.serverUrl("https://www.ticketing.example") + "/oprapp/AppPaymentGateway/",data.getBytes(StandardCharsets.UTF_8));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading every link in this same WebView keeps gateway redirects inside the app,
                // so each one reaches onPageStarted below. Returning true stops the system from
                // handling the URL itself.
                webView.loadUrl(url);
                return true;


            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // Pairs with showProgress in onPageStarted, so the spinner spans each load.
                dismissProgress();
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("url",url);
                // The spinner goes up on every page start. A branch that leaves the screen
                // dismisses it again.
                showProgress();
                // Null when the URL has no bookingstatus parameter, which is why the checks below
                // test for null first.
                String bookingStatus = Uri.parse(url).getQueryParameter("bookingstatus");
                // Confirmation page with booking status 1122 or 1123: pass reference and status on
                if ((url.contains("/mobile/confirmation")&&bookingStatus!=null&&(bookingStatus.equalsIgnoreCase("1122")||bookingStatus.equalsIgnoreCase("1123"))) || (url.contains("Confirmation")&&bookingStatus!=null&&(bookingStatus.equalsIgnoreCase("1122")||bookingStatus.equalsIgnoreCase("1123")))) {
                    // For example, ".../mobile/confirmation?bookingstatus=1123&reference=R7" takes
                    // this branch and passes reference_ID "R7" and failure_case_id "1123". The
                    // "Confirmation" check is case-sensitive, unlike the lowercase path.
                    dismissProgress();
                    String booking_status = null;
                    String reference_ID = null;
                    // The URL is parsed again here. If parsing throws, both values stay null and
                    // are still passed on.
                    try {
                        Uri uri = Uri.parse(url);
                        booking_status = uri.getQueryParameter("bookingstatus");
                        reference_ID = uri.getQueryParameter("reference");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new bundle replaces the incoming one, so "fare" is not carried to the
                    // confirmation screen on this path.
                    extras = new Bundle();
                    extras.putSerializable("reference_ID",reference_ID);
                    extras.putSerializable("failure_case_id",(booking_status));
                    extras.putSerializable("Search", searchData);
                    extras.putSerializable("Service", serviceDetails);
                    extras.putSerializable("PassengerDetailList", passengers);
                    extras.putSerializable("ABPaymentResponse", paymentResponse);
                    extras.putSerializable("ABPaymentRequest", paymentRequest);
                    Intent intent = new Intent(ABPaymentActivity_new.this, ABConfirmationFragment_new.class);
                    intent.putExtra("paymentInfo", extras);
                    startActivity(intent);
                    ABPaymentActivity_new.this.finish();

                } else if ((url.contains("/mobile/confirmation"))||url.contains("Confirmation")) {
                    // Reached by any other confirmation URL, including one with no bookingstatus
                    // or a different status. The reference falls back to the order id from the
                    // payment response, and no failure_case_id is set.
                    dismissProgress();
                    extras = new Bundle();
                    extras.putSerializable("reference_ID",  paymentResponse.getOrder_id());
                    extras.putSerializable("Search", searchData);
                    extras.putSerializable("Service", serviceDetails);
                    extras.putSerializable("PassengerDetailList", passengers);
                    extras.putSerializable("ABPaymentResponse", paymentResponse);
                    extras.putSerializable("ABPaymentRequest", paymentRequest);
                    Intent intent = new Intent(ABPaymentActivity_new.this, ABConfirmationFragment_new.class);
                    intent.putExtra("paymentInfo", extras);
                    startActivity(intent);
                    ABPaymentActivity_new.this.finish();

                }else if (url.endsWith("http://www.ticketing.example/mobile/")) {
                    // endsWith compares against the whole absolute URL, so only a URL that ends
                    // exactly with that site root matches. It then leaves the same way as the
                    // previous branch.
                    ABPaymentActivity_new.this.dismissProgress();
                    extras = new Bundle();
                    extras.putSerializable("reference_ID",  paymentResponse.getOrder_id());
                    extras.putSerializable("Search", searchData);
                    extras.putSerializable("Service", serviceDetails);
                    extras.putSerializable("PassengerDetailList", passengers);
                    extras.putSerializable("ABPaymentResponse", paymentResponse);
                    extras.putSerializable("ABPaymentRequest", paymentRequest);
                    Intent intent = new Intent(ABPaymentActivity_new.this, ABConfirmationFragment_new.class);
                    intent.putExtra("paymentInfo", extras);
                    startActivity(intent);
                    ABPaymentActivity_new.this.finish();
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing a dialog that is still showing keeps it from outliving the destroyed activity's
        // window.
        if(closeDialog!=null&&closeDialog.isShowing()){
            closeDialog.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home: {
                // The toolbar up arrow asks for the same exit confirmation as Back.
                showExitConfirmation();
            }
            default:
                break;
        }

        // Every item, home included, is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onStop() {
        super.onStop();
       // Hides any spinner left up by a page load that was still running when the screen was
       // stopped.
       dismissProgress();

    }
}
