/*
 * Runs the card payment for a booking inside a WebView and sends the user on to
 * ABJourneyDetailsActivity with the outcome. onCreate reads the search, service, passengers and
 * payment request and response from the "paymentInfo" bundle, and saves each passenger in the
 * local SugarRecord store. It then posts a JSON body to the gateway page. onPageStarted watches
 * each URL the WebView loads. A confirmation or mobile URL triggers a ticket fetch whose callback,
 * onTicketDetails, forwards the PNR. A ticketstatus URL forwards its bookingstatus and reference
 * query values. Back and the up arrow both ask for confirmation before leaving for the journey
 * details screen with a "back" failure case.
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
import com.zensavel.mobile.operator.datamodel.GetTicket;
import com.zensavel.mobile.operator.datamodel.GetTicketRequest;
import com.zensavel.mobile.operator.datamodel.GetTicketResponse;
import com.app.brstravels.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import network.BookingApiClient;
import app.util.AppUtils;
import app.util.Constants;

/**
 * The callback methods receive the result of fetchTicketDetails, which onPageStarted starts.
 */
public class ABPaymentActivity extends BaseActivity implements BookingApiClient.TicketDetailsCallback
{
    private Bundle extras;
    private ABSearchData searchData;
    private ABPaymentResponse paymentResponse;
    private ABPaymentRequest paymentRequest;
    private ABPassengerInfo passenger;
    private AppUtils appUtils;
    private AlertDialog cancelDialog;
    private String serviceNo;
    private String seatString;
    private String passengerString;
    private GetTicketRequest ticketRequest;
    private GetTicket ticket;
    /**
     * Holds the last passenger id handed out, so that each new passenger in one run gets the next
     * number.
     */
    private int passengerIdCounter = 0;
    /**
     * Replaced by the bundle's passenger list; index 0 supplies the email and phone used for the
     * gateway and the ticket fetch.
     */
    private ArrayList passengers = new ArrayList();
    private ABServiceDetails serviceDetails = new ABServiceDetails();


    /**
     * The dialog is not shown while the activity is finishing, so no window is opened on a closing
     * screen.
     */
    private void showCancelDialog()
    {
        if (!this.isFinishing())
        {
            cancelDialog = new AlertDialog.Builder(this).create();
            cancelDialog.setMessage(getString(R.string.payment_close));
            cancelDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                        }
                    });

            cancelDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();

                            extras = new Bundle();
                            extras.putSerializable("PassengerDetailList", passengers);
                            extras.putSerializable("Search",searchData);
                            extras.putSerializable("Service", serviceDetails);
                            extras.putSerializable("ABPaymentResponse",paymentResponse);
                            extras.putSerializable("ABPaymentRequest",paymentRequest);
                            // Marks the outcome as the user leaving; the ticketstatus path puts
                            // the gateway's bookingstatus value under this same key.
                            extras.putSerializable("failure_case_id","back");
                            extras.putSerializable("TAG", "ABPaymentActivity");
                            extras.putString("passengerString", passengerString.toString());
                            extras.putString("SeatList", seatString.toString());

                            // This activity is not finished here, so the payment screen stays
                            // behind the journey details screen.
                            Intent intent = new Intent(ABPaymentActivity.this, ABJourneyDetailsActivity.class);
                            intent.putExtra("paymentInfo", extras);
                            startActivity(intent);
                        }
                    });

            cancelDialog.show();
        }
    }
    @Override
    public void onTicketDetails(GetTicketResponse ticketResponse) {

        dismissProgress();

        // Only a status of Success, in any case, with at least one ticket goes on; any other reply
        // just leaves the progress hidden and the page as it is.
        if(ticketResponse!=null&&ticketResponse.getStatus()!=null&&ticketResponse.getStatus().equalsIgnoreCase("Success")&&ticketResponse.getTicketList()!=null&&ticketResponse.getTicketList().size()>0)
        {

            // Only the first ticket's PNR is passed on, as ticketNumber.
            ticket=ticketResponse.getTicketList().get(0);

            extras = new Bundle();
            extras.putSerializable("PassengerDetailList", passengers);
            extras.putSerializable("Search",searchData);
            extras.putSerializable("Service", serviceDetails);
            extras.putSerializable("ABPaymentRequest",paymentRequest);
            extras.putSerializable("ServiceNo", serviceNo);
            extras.putSerializable("TAG", "ABPaymentActivity");
            extras.putString("order_id", paymentResponse.getOrder_id());
            extras.putString("api", paymentResponse.getApi());
            extras.putString("passengerString", passengerString);
            extras.putString("SeatList", seatString);
            extras.putString("ticketNumber",ticket.getPNR());

            Intent intent = new Intent(ABPaymentActivity.this, ABJourneyDetailsActivity.class);
            // Both the success path and the ticketstatus path below bundle under "paymentInfo".
            intent.putExtra("paymentInfo", extras);
            startActivity(intent);


            // Finished so that back from the journey details screen does not return to the payment
            // page.
            finish();



        }


    }

    @Override
    public void onTicketDetailsError(String errorMessage) {
        // On error the progress is hidden and the user stays on the current gateway page.
        dismissProgress();
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through the confirmation dialog instead of leaving at once.
        showCancelDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        appUtils = AppUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(AppUtils.getInstance(this).createRegularSpannable("Payment"));


         extras = getIntent().getBundleExtra("paymentInfo");

        if (extras != null)
        {
            searchData = (ABSearchData) extras.getSerializable("Search");
            serviceDetails=(ABServiceDetails) extras.getSerializable("Service");
            extras.getString("SeatList");
            serviceNo=extras.getString("ServiceNo");
            passengers = (ArrayList) extras.getSerializable("PassengerDetailList");
            ABSeatListResponse seatDetails=(ABSeatListResponse) extras.getSerializable("ServiceDetails");

            paymentResponse=(ABPaymentResponse)extras.getSerializable("ABPaymentResponse");
            paymentRequest=(ABPaymentRequest)extras.getSerializable("ABPaymentRequest");
            // The outgoing bundles write this value under the "SeatList" key.
            seatString=extras.getString("seatString");
            passengerString=extras.getString("passengerString");
        }



        final WebView webView = (WebView) findViewById(R.id.webView);
        // Store the passengers locally, replacing any saved entry with the same full name
        if (passengers != null && passengers.size() > 0)
        {
            for (int i = 0; i < passengers.size(); i++)
            {
                List existingPassenger = null;
                passenger = (ABPassengerInfo) passengers.get(i);

                try
                {
                    // Looks for a saved passenger with the same full name; a match is replaced,
                    // and a new name is saved with a fresh id.
                    existingPassenger = SugarRecord.find(ABPassengerInfo.class, "fullname = ? ", passenger.getFullname());
                }
                catch (Exception e)
                {
                }


                if (existingPassenger.size() > 0)
                {
                    String whereArgs[] = new String[1];
                    whereArgs[0] = passenger.getFullname();
                    // Every saved row with this name is deleted, and a new record is then saved
                    // with the incoming name, age and id.
                    SugarRecord.deleteAll(ABPassengerInfo.class, "fullname = ?", whereArgs);

                    SugarRecord.listAll(ABPassengerInfo.class);


                    passenger = new ABPassengerInfo();
                    passenger.setFullname(((ABPassengerInfo) passengers.get(i)).getFullname());
                    passenger.setAge(((ABPassengerInfo) passengers.get(i)).getAge());

                    // Gender codes are turned into their display labels; any other value leaves
                    // the new record's gender unset.
                    if (((ABPassengerInfo) passengers.get(i)).getGender().equalsIgnoreCase(this.getString(R.string.malecode))) {
                        passenger.setGender(this.getString(R.string.male));
                    } else if (((ABPassengerInfo) passengers.get(i)).getGender().equalsIgnoreCase(this.getString(R.string.femalecode))) {
                        passenger.setGender(this.getString(R.string.female));
                    }
                    passenger.setPassengerid(((ABPassengerInfo) passengers.get(i)).getPassengerid());
                    passenger.save();
                }
                else
                {
                    // This branch changes the incoming object itself, so the gender label and the
                    // new id also reach the passenger list that is bundled later.
                    List savedPassengers = SugarRecord.listAll(ABPassengerInfo.class);

                    if (((ABPassengerInfo) passengers.get(i)).getGender().equalsIgnoreCase(this.getString(R.string.malecode))) {
                        passenger.setGender(this.getString(R.string.male));
                    } else if (((ABPassengerInfo) passengers.get(i)).getGender().equalsIgnoreCase(this.getString(R.string.femalecode))) {
                        passenger.setGender(this.getString(R.string.female));
                    }

                    if (savedPassengers.size() > 0)
                    {
                        // The next id follows the last saved record: if its id is "7", this
                        // passenger gets "8". With nothing saved, the counter starts at 0 and
                        // gives "1".
                        if (((ABPassengerInfo) savedPassengers.get(savedPassengers.size() - 1)).getPassengerid() != null) {
                            passengerIdCounter = Integer.parseInt(((ABPassengerInfo) savedPassengers.get(savedPassengers.size() - 1)).getPassengerid());
                        }
                    }
                    int passengerId = passengerIdCounter + 1;
                    passenger.setPassengerid(String.valueOf(passengerId));
                    passengerIdCounter = passengerId;


                    passenger.save();
                }
            }
        }

        // JavaScript and DOM storage are turned on so the gateway pages can run in the view.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {

                // Hides the progress started in onPageStarted once each page has loaded.
                dismissProgress();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                Log.d("ABPaymentActivity", url);
                super.onPageStarted(view, url, favicon);

                // Progress is shown for each page start; the branches below hide it, or leave it
                // to the ticket callback.
                showProgress();
                if (url.equals(Constants.serverUrl("https://www.busportal.example") + "/confirmation") || url.equals(Constants.serverUrl("https://www.busportal.example") + "/mobile") || url.equals(Constants.serverUrl("https://www.busportal.example") + "/mobile"))
                {

                    // The ticket lookup uses the order id and api from the payment response and
                    // the first passenger's email and phone. The reply arrives in onTicketDetails
                    // or onTicketDetailsError.
                    ticketRequest=new GetTicketRequest();

                    ticketRequest.setOrder_id(paymentResponse.getOrder_id());
                    ticketRequest.setApi(paymentResponse.getApi());
                    ticketRequest.setEmailid(((ABPassengerInfo) passengers.get(0)).getEmail());
                    ticketRequest.setPhonenum(((ABPassengerInfo) passengers.get(0)).getMobilenumber());


                    BookingApiClient.getInstance(ABPaymentActivity.this).fetchTicketDetails(ticketRequest,ABPaymentActivity.this);

                }
                else if (url.equals(Constants.serverUrl("https://www.busportal.example") + "/mobile"))
                {

                    dismissProgress();


                }
                  else if (url.contains(Constants.serverUrl("https://www.busportal.example") + "/ticketstatus") || url.contains(Constants.serverUrl("https://www.busportal.example") + "/ticketstatus"))
                {

                    // Payment ended on a status page: its query values are forwarded to the
                    // journey details screen, and this screen closes.
                    dismissProgress();
                    String failurecaseid = null;
                    String reference_Id = null;

                    try
                    {
                        // If parsing fails, both values stay null and are bundled as null.
                        Uri uri = Uri.parse(url);
                        failurecaseid = uri.getQueryParameter("bookingstatus");
                        reference_Id = uri.getQueryParameter("reference");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    extras = new Bundle();
                    extras.putSerializable("reference_ID", reference_Id);

                    extras.putSerializable("failure_case_id", failurecaseid);
                    extras.putSerializable("Search",searchData);
                    extras.putSerializable("Service", serviceDetails);
                    extras.putSerializable("PassengerDetailList", passengers);
                    extras.putSerializable("ABPaymentResponse",paymentResponse);
                    extras.putSerializable("ABPaymentRequest",paymentRequest);
                    extras.putSerializable("TAG", "ABPaymentActivity");
                    extras.putString("passengerString", passengerString);
                    extras.putString("SeatList", seatString);
                    Intent intent = new Intent(ABPaymentActivity.this, ABJourneyDetailsActivity.class);
                    intent.putExtra("paymentInfo", extras);
                    startActivity(intent);
                    finish();


                }
            }

            // Loading each URL in this same view keeps redirects inside the app, so every step
            // passes through the onPageStarted checks above.
            @Override
            //show the web page in webview but not in web browser
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });


        // Card fields come from paymentRequest; the order id and api come from paymentResponse;
        // the device id and app version come from AppUtils.
        ABPaymentGatewayRequest paymentGatewayRequest=new ABPaymentGatewayRequest();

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


        Gson gson = new Gson();
        // The request is sent as a UTF-8 JSON POST body. The page the gateway returns starts the
        // chain of URLs watched in onPageStarted.
        String data = gson.toJson(paymentGatewayRequest);

        webView.postUrl(Constants.serverUrl("https://www.busportal.example") + "/app/AppPaymentGateway/",data.getBytes(StandardCharsets.UTF_8));


    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // An open dialog is dismissed so it does not outlive the activity's window.
        if ((cancelDialog != null) && (cancelDialog.isShowing())) {
            cancelDialog.dismiss();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // The up arrow asks the same confirmation as back.
            showCancelDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Progress is hidden whenever the screen stops, so a spinner is not left up when the user
        // comes back.
        dismissProgress();
    }
}
