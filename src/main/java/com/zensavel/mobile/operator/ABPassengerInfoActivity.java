/*
 * Collects name, age and gender for each seat chosen on the previous screen, plus one contact
 * email and mobile number, then turns them into a payment request for the booking API. onCreate
 * reads the incoming bundle, starts the payment-type and discount fetches, builds one input row
 * per seat and wires the submit button. The callbacks onPaymentTypes, onDiscount and onPayment
 * write their results into shared fields that later steps read. Submission validates every row and
 * the contact fields, then either pays at once with the only payment type or opens a bottom sheet
 * of types. Either route leads through proceedToPayment and submitPayment to makePayment.
 */
package com.zensavel.mobile.operator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.adapter.PassengerNameAdapter;
import app.ui.adapter.PaymentAdapter;
import app.util.AppUtils;

import com.zensavel.mobile.operator.datamodel.ABBaseModel;
import com.zensavel.mobile.operator.datamodel.ABDiscountResponse;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPayment;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABPaymentTypesResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.ABServiceListResponse;
import com.zensavel.mobile.operator.datamodel.PassengerRequestModel;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;
import com.google.android.material.textfield.TextInputLayout;
import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import network.BookingApiClient;

/**
 * Implements the three booking callbacks, so this activity receives the results of
 * fetchPaymentTypes, fetchDiscount and makePayment. It is also the listener for the sheet's
 * slide-up animation, which onAnimationEnd uses to fade in the dim backdrop.
 */
public class ABPassengerInfoActivity extends BaseActivity implements BookingApiClient.PaymentTypesCallback, BookingApiClient.PaymentCallback, BookingApiClient.DiscountCallback, Animation.AnimationListener {

    /**
     * Journey summary views. The details-panel click fills them, except discountFareView and
     * serviceTaxView, which onDiscount sets from the discount response.
     */
    TextView discountFareView, netAmountView, serviceTaxView, baseFareView, dateView, boardingView,
            droppingView, serviceNoView;
    private TextView discountView, seatsView, fromView, toView;
    private EditText emailEditText, contactMobileEditText;
    private ImageView downArrowImageView, termImageView;
    private AutoCompleteTextView fullnameEditText;
    private LinearLayout acceptErrorLayout;
    /**
     * Read from the bundle's "Search" entry. It supplies station ids and names, fares, boarding
     * details and the journey date to the fare maths, the details panel and the payment request.
     */
    private ABSearchData searchData;
    private ABServiceDetails serviceDetails;
    private PassengerRequestModel passengerRequest;
    private Button passengerInfoButton;
    private PassengerNameAdapter passengerListAdapter;
    private CustomTextView genderErrorText;
    /**
     * Arrives as the intent extra "searchInfo". It is replaced by a new bundle on each
     * details-panel click and on a successful payment. showPaymentError forwards whatever bundle
     * it holds at that moment to the search screen.
     */
    private Bundle searchBundle;
    /**
     * One string per selected seat, each a bracketed, comma-separated record. Its size sets how
     * many passenger rows are inflated and how many the submit loop reads. Row i in
     * passengerLayout always belongs to entry i here.
     */
    private ArrayList<String> seatList;
    /**
     * Rebuilt from scratch on every submitPayment call, one element per entry in
     * passengerInfoList.
     */
    private ArrayList<PassengerRequestModel> passengerRequests;
    private LinearLayout genderErrorLayout, paymentBottomLayout;
    /**
     * buildSeatStrings fills the first five builders as comma-joined lists, one entry per seat in
     * seatList order. nameBuffer holds the text of the name field last edited; every row's name
     * filter and watcher share it.
     */
    private StringBuilder seatFaresBuilder, seatTaxesBuilder, seatTypesBuilder, selectedSeatsBuilder, seatTemplateBuilder, nameBuffer;
    private ABPaymentRequest paymentRequest;
    /**
     * Filled by the submit handler from the rows, in row order. Entry 0 also carries the contact
     * email and mobile number. The list is cleared at every submit press, so after a failed
     * validation it holds only the rows read before the failure.
     */
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private String serviceNo;
    private ImageView cancelImageView;
    private Calendar calendar;
    private AppUtils appUtils;
    private LinearLayout passengerLayout;
    private String paymentMode;
    /**
     * Empty until onPaymentTypes succeeds. Its size at submit time decides between paying
     * directly, opening the sheet and showing the retry dialog.
     */
    private ArrayList<ABPayment> paymentTypes;
    /**
     * baseFare is computed in onCreate as the total fare minus the service fare. discountAmount
     * and afterDiscountAmount come only from onDiscount and stay null until it runs; in that case
     * submitPayment sends "0" as the discount.
     */
    private String baseFare, afterDiscountAmount, discountAmount;
    /**
     * One flag per seat, allocated anew at each submit press.
     */
    private boolean[] genderValid;
    /**
     * Scratch list shared by buildSeatStrings, row building and the name-suggestion click. It
     * holds whichever seat record was parsed last.
     */
    private List<String> seatParts;
    /**
     * Passed through unchanged from the incoming bundle to the bundle built in proceedToPayment.
     */
    private String fare;
    private ABSeatListResponse seatListResponse;
    private LinearLayout detailLayout, dimLayout;
    /**
     * The passenger being read in the submit loop. After the loop it is reused to hold entry 0
     * while the contact details are attached.
     */
    private ABPassengerInfo currentPassenger;
    /**
     * bottomSheetLayout holds the payment-type grid. It becomes visible when several payment types
     * exist and hidden when the dim backdrop is tapped.
     */
    private RelativeLayout detailMainLayout, bottomSheetLayout;
    private Animation bottomUpAnimation, bottomDownAnimation, fadeInAnimation, fadeOutAnimation;
    private GridView paymentGridView;
    private TextView netPayableTextView, detailsTextView;
    private SpannableString titleSpannable, amountSpannable;
    /**
     * termsAccepted starts true, so the terms box is shown ticked at launch. When submitBlocked is
     * true, a submit press clears errors and the passenger list but validates nothing;
     * proceedToPayment sets it false when there is no network.
     */
    boolean termsAccepted = true, submitted, submitBlocked;
    /**
     * Row index of the name field that has focus, read from that field's tag; -1 when no name
     * field has focus. The suggestion click uses it to find the row to fill.
     */
    private int focusedIndex = -1;
    private ABDiscountResponse discountResponse;
    /**
     * true means the journey detail panel is hidden. Each click on detailMainLayout flips it.
     */
    private boolean detailsCollapsed = true;
    /**
     * The dialogs are kept in fields so that onDestroy can dismiss any still showing, and so that
     * a submit press can dismiss an open problemDialog.
     */
    private AlertDialog problemDialog, messageDialog, errorDialog;

    /**
     * Returns false at the first false element and true otherwise; an empty array yields true.
     */
    public static boolean allTrue(boolean[] array) {
        for (boolean b : array) if (!b) return false;
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Dismisses any dialog still showing. A dialog left attached to a destroyed activity's window
     * leaks that window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (problemDialog != null && problemDialog.isShowing()) {
            problemDialog.dismiss();
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * Resets error marks before a validation run. It reaches each row by child position: row, then
     * details layout at child 0, then the name wrapper at child 0 and the age wrapper at child 1.
     * The row layout must keep this order, or the casts throw ClassCastException.
     */
    private void clearErrors() {
        emailEditText.setError(null);
        emailEditText.clearFocus();
        contactMobileEditText.setError(null);
        contactMobileEditText.clearFocus();
        // With no seats there are no rows to visit, so the loop is skipped.
        if (seatList != null && seatList.size() > 0)
            for (int i = 0; i < seatList.size(); i++) {
                LinearLayout passengerListLayout = (LinearLayout) passengerLayout.getChildAt(i);
                LinearLayout passDetailsLayout = (LinearLayout) passengerListLayout.getChildAt(0);
                TextInputLayout passNameWrapper = (TextInputLayout) passDetailsLayout.getChildAt(0);
                EditText passenger_name_Edittext = passNameWrapper.getEditText();
                if (passenger_name_Edittext != null) {
                    passenger_name_Edittext.setError(null);
                    passenger_name_Edittext.clearFocus();
                }

                TextInputLayout passAgeWrapper = (TextInputLayout) passDetailsLayout.getChildAt(1);
                EditText passenger_age_Edittext = passAgeWrapper.getEditText();
                if (passenger_age_Edittext != null) {
                    passenger_age_Edittext.setError(null);
                    passenger_age_Edittext.clearFocus();
                }
            }

        // Hides the shared gender and terms banners. The submit checks show them again when
        // needed.
        genderErrorLayout.setVisibility(View.GONE);
        acceptErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog that an outside touch cannot dismiss. Its OK button returns to the search
     * screen with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing search
     * instance, and then finishes this screen. Nothing is shown while the activity is finishing,
     * because a dialog needs a live window.
     */
    private void showPaymentError(String message) {
        if (!isFinishing()) {
            errorDialog = new AlertDialog.Builder(this).create();
            errorDialog.setMessage(appUtils.createLightSpannable(message));

            errorDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    errorDialog.dismiss();
                    Intent searchIntent = new Intent(ABPassengerInfoActivity.this, ABSearchBusActivity.class);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Forwarded under "searchInfo", the same key onCreate reads its input from.
                    searchIntent.putExtra("searchInfo", searchBundle);
                    startActivity(searchIntent);
                    finish();
                }
            });

            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.show();
        }
    }

    /**
     * Rebuilds all five builders from seatList. Each pass appends one field per builder and then a
     * comma, so the nth entry of every list belongs to the same seat. Most field positions are
     * integers stored in string resources and parsed with Integer.parseInt, so those resources
     * must hold plain numbers. For two seats whose name fields are A1 and A2, selectedSeats
     * becomes "A1,A2".
     */
    private void buildSeatStrings() {
        seatFaresBuilder = new StringBuilder();
        seatTaxesBuilder = new StringBuilder();
        seatTypesBuilder = new StringBuilder();
        selectedSeatsBuilder = new StringBuilder();
        seatTaxesBuilder = new StringBuilder();
        seatTypesBuilder = new StringBuilder();
        seatTemplateBuilder = new StringBuilder();

        for (int i = 0; i < seatList.size(); i++) {
            // Each seat entry is a bracketed, comma-separated record. Spaces and square brackets
            // are stripped before splitting, so "[A1, x, y]" becomes ["A1","x","y"]. The fields
            // are read by position, so the record layout must not change order.
            seatParts = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
            selectedSeatsBuilder.append(seatParts.get(Integer.parseInt(getString(R.string.seat_seatname))));

            // A record with fewer fields than the requested position throws
            // IndexOutOfBoundsException from get; it does not skip the field.
            if (seatParts.get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                // getIsRTC is compared ignoring case with the isRTC resource text, so it must not
                // be null here.
                if (serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                    // For RTC services the fare is chosen per passenger, by the age at the same
                    // index as the seat. Until the passengers are entered (the first build, in
                    // onCreate) the adult fare stands; submitPayment builds the strings again. An
                    // age that is not a number throws NumberFormatException here.
                    if (i < passengerInfoList.size() && Integer.parseInt(passengerInfoList.get(i).getAge()) < Integer.parseInt(getString(R.string.RTCchildAge))) {
                        seatFaresBuilder.append(seatParts.get(12));
                    } else {
                        seatFaresBuilder.append(seatParts.get(Integer.parseInt(getString(R.string.seat_fare))));
                    }
                } else {
                    seatFaresBuilder.append(seatParts.get(Integer.parseInt(getString(R.string.seat_fare))));
                }
            }
            if (seatParts.get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                seatTaxesBuilder.append(seatParts.get(Integer.parseInt(getString(R.string.seat_service_tax))));
            }
            if (seatParts.get(Integer.parseInt(getString(R.string.seat_seattype))) != null) {
                seatTypesBuilder.append(seatParts.get(Integer.parseInt(getString(R.string.seat_seattype))));
            }
            // The template id is read from fixed position 7, not from a resource, unlike the other
            // fields.
            if (seatParts.get(7) != null) {
                seatTemplateBuilder.append(seatParts.get(7));
            }
            // The comma goes only between entries, so no list ends with a separator; a single seat
            // yields a list with no comma at all.
            if (i != seatList.size() - 1) {
                selectedSeatsBuilder.append(",");
                seatTaxesBuilder.append(",");
                seatFaresBuilder.append(",");
                seatTypesBuilder.append(",");
                seatTemplateBuilder.append(",");
            }
        }
    }

    /**
     * Copies searchData, seatListResponse, serviceDetails, the rebuilt seat strings and
     * passengerInfoList into paymentRequest, shows progress and calls makePayment. The answer
     * comes back in onPayment or onPaymentError. Entry 0 of passengerInfoList must already hold
     * the email and mobile number; the submit handler sets them before this can be reached.
     */
    private void submitPayment(String paymentType) {

        paymentMode = paymentType;
        // The strings are rebuilt here because the passengers now carry their ages, which the RTC
        // fare choice reads.
        buildSeatStrings();
        ABPassengerInfo passengerInfo = passengerInfoList.get(0);
        paymentRequest.setBoardingPointId(searchData.getBoardingmapid());
        paymentRequest.setSource_ID(searchData.getSourceid());
        paymentRequest.setDestination_ID(searchData.getDestinationid());
        // The card fields are sent as null and the key as empty; this screen collects no card
        // details.
        paymentRequest.setCardNumber(null);
        paymentRequest.setCvv(null);
        paymentRequest.setEmailID(passengerInfo.getEmail());
        paymentRequest.setExpdate(null);
        paymentRequest.setKey("");
        paymentRequest.setJdate(seatListResponse.getJourneyDate());
        paymentRequest.setMobileNo(passengerInfoList.get(0).getMobilenumber());
        paymentRequest.setNameOnCard(null);
        // The passenger count is sent as text, for example "3" for three rows.
        paymentRequest.setNoOfPassengers(String.valueOf(passengerInfoList.size()));
        paymentRequest.setPaymentMode(paymentMode);
        paymentRequest.setSeatTemplateIds(seatTemplateBuilder.toString());
        // The layout id falls back to an empty string, so this field is not sent as null.
        if (seatListResponse.getSeatLayoutUniqueId() != null)
            paymentRequest.setSeatLayoutUniqueId(seatListResponse.getSeatLayoutUniqueId());
        else
            paymentRequest.setSeatLayoutUniqueId("");
        paymentRequest.setSelectedSeatFares(seatFaresBuilder.toString());
        paymentRequest.setSelectedSeatType(seatTypesBuilder.toString());
        paymentRequest.setServiceId(serviceDetails.getServiceKey());
        paymentRequest.setService_taxes(seatTaxesBuilder.toString());
        passengerRequests = new ArrayList<>();

        // One request model per passenger, in the same order as the seat strings, so passenger i
        // matches seat i.
        for (int i = 0; i < passengerInfoList.size(); i++) {
            passengerRequest = new PassengerRequestModel();
            passengerRequest.setGender(passengerInfoList.get(i).getGender());
            passengerRequest.setAdultage(passengerInfoList.get(i).getAge());
            // The name is split on runs of spaces, commas or periods. "a b. c" gives
            // ["a","b","c"], so the first name is "a" and the last name is "b c".
            String[] nameParts = passengerInfoList.get(i).getFullname().split("[\\s,.]+");
            String firstName = nameParts[0];
            passengerRequest.setAdultname(firstName);
            // A one-word name sends an empty last name.
            if (nameParts.length != 1) {
                try {
                    StringBuilder lastName = new StringBuilder();
                    for (int j = 1; j < nameParts.length; j++) {
                        lastName.append(nameParts[j]);
                        if (j < nameParts.length - 1) {
                            lastName.append(" ");
                        }
                    }
                    passengerRequest.setLastname(lastName.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    passengerRequest.setLastname(nameParts[1]);
                }
            } else {
                passengerRequest.setLastname("");
            }

            passengerRequests.add(passengerRequest);
        }

        paymentRequest.setPassengers(passengerRequests);
        paymentRequest.setJdate(seatListResponse.getJourneyDate());
        paymentRequest.setWalletcheck("");
        paymentRequest.setSelectedSeats(selectedSeatsBuilder.toString());
        // discountAmount is null when onDiscount has not supplied one: no network at start, a
        // discount error, or no answer yet.
        if (discountAmount != null) {
            paymentRequest.setDiscount_amt(discountAmount);
        } else {
            paymentRequest.setDiscount_amt("0");
        }
        showProgress();
        // This activity is passed as the PaymentCallback that receives the result.
        BookingApiClient.getInstance(this).makePayment(paymentRequest, ABPassengerInfoActivity.this);
    }

    /**
     * Order matters here. The views are found first, then the payment-type fetch starts and the
     * bundle is read. Next come the discount fetch, which needs searchData, and the first
     * seat-string build, which needs seatList and serviceDetails. After that the listeners are
     * attached, one row is inflated per seat, saved contact details are restored and the submit
     * handler is wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_new_bottomsheet);
        // These defaults give later code non-null objects. seatList, serviceDetails and the others
        // are replaced when the bundle is present.
        nameBuffer = new StringBuilder();
        seatParts = new ArrayList();
        passengerInfoList = new ArrayList();
        currentPassenger = new ABPassengerInfo();
        seatList = new ArrayList();
        serviceDetails = new ABServiceDetails();
        paymentRequest = new ABPaymentRequest();
        appUtils = AppUtils.getInstance(this);

        /******************* Set Passenger Info Toolbar ***********************/
        Toolbar toolbar = findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar once setSupportActionBar has run, so the calls
        // that follow it act on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(appUtils.createRegularSpannable(getString(R.string.passenger_title)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        /*********************** Find Views Using Ids **************************************/
        acceptErrorLayout = findViewById(R.id.acceptErrorLayout);
        genderErrorLayout = findViewById(R.id.genderErrorLayout);
        genderErrorText = findViewById(R.id.gendererrorTextView);
        passengerInfoButton = findViewById(R.id.passengerinfo_button);
        passengerLayout = findViewById(R.id.passengerLayout);
        termImageView = findViewById(R.id.termImageView1);
        contactMobileEditText = findViewById(R.id.contactmobileEditText);
        emailEditText = findViewById(R.id.emailEditText);
        netPayableTextView = findViewById(R.id.netpayableamountTextview);
        LinearLayout termConditionLayout = findViewById(R.id.termconditionLayout1);
        ImageView termInfoImageView = findViewById(R.id.termInfoImageView1);
        paymentGridView = findViewById(R.id.gridView);
        detailMainLayout = findViewById(R.id.detailMainLayout);
        bottomSheetLayout = findViewById(R.id.complete_bottomsheet);
        detailLayout = findViewById(R.id.detailLayout);
        dimLayout = findViewById(R.id.dimLayout);
        paymentBottomLayout = findViewById(R.id.payment_bottom_layout);
        cancelImageView = findViewById(R.id.cancelImageview);
        netAmountView = findViewById(R.id.journeynetamountTextview);
        baseFareView = findViewById(R.id.journeybasefareTextview);
        serviceTaxView = findViewById(R.id.journeyservicetaxTextview);
        dateView = findViewById(R.id.journeydateTextview);
        boardingView = findViewById(R.id.journeyboardingTextview);
        droppingView = findViewById(R.id.journeydroppingTextview);
        serviceNoView = findViewById(R.id.journeyservicenoTextview);
        seatsView = findViewById(R.id.journeyseatsTextview);
        discountView = findViewById(R.id.discountTextview);
        downArrowImageView = findViewById(R.id.downarrowImageView);
        fromView = findViewById(R.id.fromTextView);
        toView = findViewById(R.id.toTextView);
        discountFareView = findViewById(R.id.journeydiscountfareTextview);

        // ADJUST_PAN shifts the window so the focused field stays visible, rather than resizing
        // the layout around the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        paymentTypes = new ArrayList();
        calendar = Calendar.getInstance();
        // The payment-type list is requested at once, so it is usually ready by the time the user
        // submits; the result lands in onPaymentTypes.
        BookingApiClient.getInstance(this).fetchPaymentTypes(ABPassengerInfoActivity.this);
        searchBundle = getIntent().getBundleExtra("searchInfo");

        // These keys must match the ones the previous screen stored. "SeatList" is read here as an
        // ArrayList of seat records.
        if (searchBundle != null) {
            searchData = (ABSearchData) searchBundle.getSerializable("Search");
            seatListResponse = (ABSeatListResponse) searchBundle.getSerializable("ServiceDetails");
            ABServiceListResponse allServices = (ABServiceListResponse) searchBundle.getSerializable("ServiceList");
            serviceDetails = (ABServiceDetails) searchBundle.getSerializable("Service");
            seatList = (ArrayList) searchBundle.getSerializable("SeatList");
            fare = searchBundle.getString("fare");
            serviceNo = searchBundle.getString("ServiceNo");

            // updateJourneyHeader writes into calendar and reads seatListResponse and
            // serviceDetails, so it must run after calendar is created and the bundle is read.
            updateJourneyHeader();
        }


        detailsTextView = findViewById(R.id.detailsTextView);


        // Example: a total fare of "1050" and a service fare of "50" give a base fare of "1000.0".
        // The discount request carries that base fare, the source id, the journey date and the
        // service key. Offline, no request is made and discountAmount stays null.
        if (appUtils.isNetworkAvailable()) {
            // Float.parseFloat throws on a null or non-numeric fare, so searchData must carry both
            // fares as numbers.
            float taxValue = Float.parseFloat(searchData.getComplete_servicefare());
            float baseFareValue = Float.parseFloat(searchData.getTotalfare()) - taxValue;
            baseFare = String.valueOf(baseFareValue);
            ABBaseModel baseModel = new ABBaseModel();
            baseModel.setBase_fare(baseFare);
            baseModel.setSourceid(searchData.getSourceid());
            baseModel.setJourney_date(serviceDetails.getJourneyDate());
            baseModel.setServiceKey(serviceDetails.getServiceKey());
            BookingApiClient.getInstance(this).fetchDiscount(baseModel, ABPassengerInfoActivity.this);
        }

        appUtils.hideKeyboard(this);
        // This must run after the bundle is read, because it parses seatList and uses
        // serviceDetails. submitPayment runs it again once the passengers hold their ages.
        buildSeatStrings();
        bottomUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottomDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        // Only the slide-up animation reports to this activity. onAnimationEnd uses its end to
        // fade in the dim backdrop behind the sheet.
        bottomUpAnimation.setAnimationListener(this);
        // Tapping a tile records that payment type's name as the card type and then proceeds.
        // position indexes paymentTypes, the same list given to the grid's PaymentAdapter.
        paymentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (paymentTypes.get(position) != null && paymentTypes.get(position).getPay_type_name() != null) {
                    paymentRequest.setCardtype(paymentTypes.get(position).getPay_type_name());
                }
                proceedToPayment();
            }
        });


        // Tapping the backdrop closes the sheet and re-enables the inputs that were disabled when
        // it opened. fullnameEditText refers to the name field of the last row inflated.
        dimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetLayout.setVisibility(View.GONE);
                passengerInfoButton.setEnabled(true);
                contactMobileEditText.setEnabled(true);
                emailEditText.setEnabled(true);
                detailMainLayout.setEnabled(true);
                fullnameEditText.setEnabled(true);
            }
        });
        // The sheet's close icon closes it as the dim area does.
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimLayout.performClick();
            }
        });
        // Each click rebuilds searchBundle from the current values, fills the journey summary
        // views and toggles the detail panel.
        detailMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchBundle = new Bundle();
                searchBundle.putSerializable("Search", searchData);
                searchBundle.putSerializable("Service", serviceDetails);
                searchBundle.putSerializable("ServiceNo", serviceNo);
                searchBundle.putSerializable("TAG", "ABPassengerInfoActivity");
                // Under "SeatList" this bundle stores the comma-joined seat names as a String, not
                // the ArrayList that the incoming bundle carries.
                searchBundle.putSerializable("SeatList", selectedSeatsBuilder.toString());
                searchBundle.putString("afterDiscount", afterDiscountAmount);
                searchBundle.putString("discountFare", discountAmount);
                seatsView.setText(selectedSeatsBuilder);
                Calendar calendar = Calendar.getInstance();

                // The journey date is read as "yyyy-MM-dd" and reformatted as "yy-MMM-dd".
                // Splitting on "-" then gives year, month abbreviation and day, and the label
                // reads "weekday, day month at boarding time".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date date;
                try {
                    calendar.setTime(sdf.parse(searchData.getJdate()));

                    SimpleDateFormat dateParser = new SimpleDateFormat("yy-MMM-dd");
                    date = dateParser.parse(dateParser.format(calendar.getTime()));
                    String formattedDate = dateParser.format(calendar.getTime());
                    SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");

                    String dayofweek = weekdayFormat.format(date);
                    String datePart[] = formattedDate.split("-");

                    String dayAndDate = dayofweek + ", " + datePart[2] + " " + datePart[1];
                    {
                        dateView.setText(dayAndDate + " at " + searchData.getBoardingTime());
                    }
                } catch (Exception ex) {
                    dateView.setText(searchData.getJdate() + " " + searchData.getBoardingTime());
                }


                if (searchData.getDropingname() != null)
                    droppingView.setText(searchData.getDropingname());
                if (searchData.getBoardingname() != null)
                    boardingView.setText(searchData.getBoardingname());
                if (searchData.getComplete_basefare() != null)
                    baseFareView.setText(getString(R.string.rupeestring) + String.format("%.2f", Float.parseFloat(searchData.getComplete_basefare())));
                // afterDiscountAmount is still null before onDiscount runs, and the net amount
                // view is then left unchanged.
                if (afterDiscountAmount != null) {
                    netAmountView.setText(getString(R.string.rupeestring) + String.format("%.2f", Float.parseFloat(afterDiscountAmount)));
                }
                if (serviceNo != null) {
                    serviceNoView.setText(serviceNo);
                }
                if (discountAmount != null) {
                    discountView.setText(getString(R.string.rupeestring) + discountAmount);
                }
                if (searchData.getSourcename() != null) {
                    fromView.setText(searchData.getSourcename());
                }
                if (searchData.getDestinationname() != null) {
                    toView.setText(searchData.getDestinationname());
                }
                if (detailsCollapsed) {
                    detailsCollapsed = false;
                    detailLayout.setVisibility(View.VISIBLE);
                    downArrowImageView.setImageResource(R.drawable.payment_uparrow);
                } else {
                    detailsCollapsed = true;
                    detailLayout.setVisibility(View.GONE);
                    downArrowImageView.setImageResource(R.drawable.payment_downarrow);
                }
            }
        });
        // Each inserted chunk is kept only if it starts with a letter or digit and consists only
        // of digits; otherwise the whole chunk is dropped, so pasting "98 76" inserts nothing. A
        // deletion has an empty source and gets "", which lets it proceed. LengthFilter then caps
        // the field at ten characters.
        contactMobileEditText.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source != null && source.length() > 0) {
                    if (!Character.isLetterOrDigit(source.charAt(0))) {
                        return "";
                    } else if (source.equals("")) {
                        return source;
                    } else if (source.toString().matches("[0-9]+")) {
                        return source;
                    }
                }
                return "";
            }
        }, new InputFilter.LengthFilter(10)});
        // removeAllViews runs first so that the rows match seatList one for one, by index.
        if (seatList.size() != 0) {
            passengerLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int count = 0; count < seatList.size(); count++) {

                // The row is inflated without a parent; addView attaches it once it is set up.
                final View passListLayout = inflater.inflate(R.layout.row_add_passengerinfo, null);
                final View divider = (View) passListLayout.findViewById(R.id.divider);
                fullnameEditText = (AutoCompleteTextView) passListLayout.findViewById(R.id.fullnameEditText);
                final AutoCompleteTextView ageEditText = (AutoCompleteTextView) passListLayout.findViewById(R.id.ageEditText);
                final ImageView maleImageView = (ImageView) passListLayout.findViewById(R.id.maleImageView);
                final ImageView femaleImageView = (ImageView) passListLayout.findViewById(R.id.femaleImageView);

                // The last row hides its divider.
                if (count == seatList.size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                fullnameEditText.setDropDownBackgroundResource(R.color.white);

                if (passengerInfoList != null && passengerInfoList.size() > 0) {
                    fullnameEditText.setText(passengerInfoList.get(count).getFullname());
                }
                // All saved passengers are loaded through Sugar ORM and used as name suggestions.
                // The table is queried once for each row.
                final ArrayList<ABPassengerInfo> passengerList = (ArrayList<ABPassengerInfo>) SugarRecord.listAll(ABPassengerInfo.class);
                if (passengerList.size() > 0) {
                    passengerListAdapter = new PassengerNameAdapter(getApplicationContext(), R.layout.row_passengerlist, passengerList);
                    fullnameEditText.setAdapter(passengerListAdapter);
                }

                // The tags carry the selection state. The click handlers and the submit check read
                // tags, not images, so each tag must change together with its drawable.
                maleImageView.setTag(getString(R.string.male));
                femaleImageView.setTag(getString(R.string.female));
                // The row index on the name tag lets the focus listener set focusedIndex.
                fullnameEditText.setTag(count);
                ageEditText.setTag(count);

                seatParts = new ArrayList();
                // The gender field's position comes from the seat_gender resource. An "M" seat
                // leaves both buttons enabled and neither selected. Any other value preselects
                // female and disables both buttons, which locks that seat to female.
                seatParts = Arrays.asList(seatList.get(count).replaceAll("\\ |\\[|\\]", "").split(","));
                String genderofseat = seatParts.get(Integer.parseInt(getString(R.string.seat_gender)));
                if (genderofseat.equalsIgnoreCase("M")) {
                    maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                    femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                    maleImageView.setEnabled(true);
                    femaleImageView.setEnabled(true);
                } else {
                    femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_femaleselected));
                    maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                    femaleImageView.setTag(getString(R.string.female_selected));
                    maleImageView.setTag(getString(R.string.male));
                    femaleImageView.setEnabled(false);
                    maleImageView.setEnabled(false);
                }

                if (passengerInfoList != null && passengerInfoList.size() > 0) {
                    if (passengerInfoList.get(count) != null) {
                        if (passengerInfoList.get(count).getGender().equalsIgnoreCase(getString(R.string.malecode))) {
                            maleImageView.setTag(getString(R.string.male_selected));
                            femaleImageView.setTag(getString(R.string.female_selected));
                            maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_maleselected));
                            femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                            femaleImageView.setEnabled(false);
                            maleImageView.setEnabled(false);
                        } else if (passengerInfoList.get(count).getGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                            maleImageView.setTag(getString(R.string.male));
                            femaleImageView.setTag(getString(R.string.female_selected));
                            femaleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_femaleselected));
                            maleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                            femaleImageView.setEnabled(false);
                            maleImageView.setEnabled(false);
                        }
                    }
                }


                // The IME "next" action only hides the keyboard and is reported as handled, so
                // focus does not move on to another field.
                ageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        boolean handled = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            appUtils.hideKeyboard(ABPassengerInfoActivity.this);
                            handled = true;
                        }
                        return handled;
                    }
                });
                fullnameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            focusedIndex = Integer.parseInt(v.getTag().toString());
                        } else {
                            focusedIndex = -1;
                        }
                    }
                });
                // Fills name, age and gender for the row at focusedIndex. It walks the row by
                // position: child 0 holds the name wrapper (0), the age wrapper (1) and the gender
                // block (2). In the gender block, child 0 holds the two buttons and child 1 is the
                // view the submit check uses as the gender error.
                fullnameEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (passengerList != null && focusedIndex >= 0)
                            if (passengerList.size() > 0) {
                                LinearLayout verticalPasslayout = (LinearLayout) passengerLayout.getChildAt(focusedIndex);
                                LinearLayout horizontalmainlayout = (LinearLayout) verticalPasslayout.getChildAt(0);
                                ViewGroup horizontalnamelayout = (ViewGroup) horizontalmainlayout.getChildAt(0);
                                EditText nameEditText = ((TextInputLayout) horizontalnamelayout).getEditText();
                                nameEditText.setText(passengerList.get(position).getFullname());

                                ViewGroup horizontalagelayout = (ViewGroup) horizontalmainlayout.getChildAt(1);
                                EditText ageEditText = ((TextInputLayout) horizontalagelayout).getEditText();
                                ageEditText.setText(passengerList.get(position).getAge());

                                LinearLayout horizontalgenderlayout = (LinearLayout) horizontalmainlayout.getChildAt(2);
                                LinearLayout innerhorizontalgenderlayout = (LinearLayout) horizontalgenderlayout.getChildAt(0);
                                View dividerline = horizontalgenderlayout.getChildAt(1);
                                dividerline.setVisibility(View.GONE);

                                // Any exception here is swallowed, leaving the gender buttons as
                                // they were.
                                try {
                                    if (nameEditText.getTag() != null) {
                                        seatParts = new ArrayList();
                                    }
                                    seatParts = Arrays.asList(seatList.get(focusedIndex).replaceAll("\\ |\\[|\\]", "").split(","));

                                    // Saved genders match on "M" or "Male" and on "F" or "Female",
                                    // ignoring case; any other value leaves the buttons unchanged.
                                    if (passengerList.get(position).getGender().equalsIgnoreCase("M") || passengerList.get(position).getGender().equalsIgnoreCase("Male")) {
                                        String genderofseat = seatParts.get(Integer.parseInt(getString(R.string.seat_gender)));
                                        // If a male passenger is chosen for a seat whose gender
                                        // field is not "M", an error is shown and female is
                                        // selected instead.
                                        if (genderofseat.equalsIgnoreCase("M")) {
                                            ImageView malegenderImageview = (ImageView) innerhorizontalgenderlayout.getChildAt(0);
                                            ImageView femalegenderImageview = (ImageView) innerhorizontalgenderlayout.getChildAt(1);
                                            malegenderImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_maleselected));
                                            malegenderImageview.setTag(getString(R.string.male_selected));
                                            femalegenderImageview.setTag(getString(R.string.female));
                                            femalegenderImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                                        } else {
                                            showErrorMessage(getString(R.string.only_female_allowed));
                                            ImageView malegenderImageview = (ImageView) innerhorizontalgenderlayout.getChildAt(0);
                                            ImageView femalegenderImageview = (ImageView) innerhorizontalgenderlayout.getChildAt(1);
                                            femalegenderImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_femaleselected));
                                            femalegenderImageview.setTag(getString(R.string.female_selected));
                                            malegenderImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                                            malegenderImageview.setTag(getString(R.string.male));
                                        }

                                    } else if (passengerList.get(position).getGender().equalsIgnoreCase("F") || passengerList.get(position).getGender().equalsIgnoreCase("Female")) {
                                        ImageView malegenderImageview = (ImageView) innerhorizontalgenderlayout.getChildAt(0);
                                        ImageView femalegenderImageview = (ImageView) innerhorizontalgenderlayout.getChildAt(1);
                                        femalegenderImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_femaleselected));
                                        femalegenderImageview.setTag(getString(R.string.female_selected));

                                        malegenderImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                                        malegenderImageview.setTag(getString(R.string.male));
                                    }
                                } catch (Exception ex) {
                                }
                            }
                    }
                });

                // Chunks made only of letters and spaces are kept. For the first character of an
                // empty field, anything that is not a letter or digit is dropped, and a digit then
                // fails the letter check as well. Typing "a1" therefore leaves "a". A deletion's
                // empty source is returned as is, and LengthFilter caps names at thirty
                // characters.
                fullnameEditText.setFilters(new InputFilter[]{new InputFilter() {
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        try {
                            // An empty field resets the shared buffer, so the first-character
                            // check applies to the next insert.
                            if (dest.length() == 0) {
                                nameBuffer = new StringBuilder();
                            }
                            if (nameBuffer.length() == 0 && source.length() > 0) {
                                if (!Character.isLetterOrDigit(source.charAt(0))) {
                                    return "";
                                }
                            }
                            if (source.equals("")) {
                                return source;
                            }
                            if (source.toString().matches("[a-zA-Z ]+")) {
                                return source;
                            }
                            nameBuffer = new StringBuilder();
                            nameBuffer.append(dest.toString());
                            return "";

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // This is reached only after an exception, and it drops the inserted text.
                        return "";
                    }
                }, new InputFilter.LengthFilter(30)
                });
                // After every edit the shared buffer is set to this field's full text, which the
                // filter checks on the next insert.
                fullnameEditText.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable editable) {
                        try {
                            nameBuffer = new StringBuilder();
                            nameBuffer.append(editable.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // Toggles female. Selecting it resets the first sibling tagged male or
                // male_selected back to male. It also hides both the shared gender banner and this
                // row's own error view, which is child 1 of the button group's parent. Buttons
                // disabled for female-only seats receive no clicks.
                femaleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appUtils.hideKeyboard(ABPassengerInfoActivity.this);
                        genderErrorLayout.setVisibility(View.GONE);
                        ImageView genderButton = (ImageView) view;
                        LinearLayout parentLayout = (LinearLayout) view.getParent();
                        LinearLayout masterParentLayout = (LinearLayout) parentLayout.getParent();
                        View genderErrorView = masterParentLayout.getChildAt(1);
                        genderErrorView.setVisibility(View.GONE);
                        if (genderButton.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                            genderButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                            genderButton.setTag(getString(R.string.female));
                        } else if (genderButton.getTag().toString().equalsIgnoreCase(getString(R.string.female))) {
                            genderButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_femaleselected));
                            genderButton.setTag(getString(R.string.female_selected));

                            ViewGroup group = (ViewGroup) view.getParent();
                            for (int i = 0; i < group.getChildCount(); i++) {
                                ImageView child = (ImageView) group.getChildAt(i);
                                if (child.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                                    child.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                                    child.setTag(getString(R.string.male));
                                    break;
                                } else if (child.getTag().toString().equalsIgnoreCase(getString(R.string.male))) {
                                    child.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                                    child.setTag(getString(R.string.male));
                                    break;
                                }
                            }
                        }
                    }
                });

                // Mirror of the female handler. Selecting male resets the first sibling tagged
                // female or female_selected back to female.
                maleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        appUtils.hideKeyboard(ABPassengerInfoActivity.this);
                        genderErrorLayout.setVisibility(View.GONE);
                        LinearLayout parentLayout = (LinearLayout) view.getParent();
                        LinearLayout masterParentLayout = (LinearLayout) parentLayout.getParent();
                        View genderErrorView = masterParentLayout.getChildAt(1);
                        genderErrorView.setVisibility(View.GONE);

                        ImageView genderButton = (ImageView) view;
                        if (genderButton.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                            genderButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                            genderButton.setTag(getString(R.string.male));
                        } else if (genderButton.getTag().toString().equalsIgnoreCase(getString(R.string.male))) {
                            genderButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_maleselected));
                            genderButton.setTag(getString(R.string.male_selected));

                            ViewGroup group = (ViewGroup) view.getParent();
                            for (int i = 0; i < group.getChildCount(); i++) {
                                ImageView child = (ImageView) group.getChildAt(i);
                                if (child.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                                    child.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                                    child.setTag(getString(R.string.female));
                                    break;
                                } else if (child.getTag().toString().equalsIgnoreCase(getString(R.string.female))) {
                                    child.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
                                    child.setTag(getString(R.string.female));
                                    break;
                                }
                            }

                        }
                    }
                });
                passengerLayout.addView(passListLayout);
            }
        }

        // The error mark is cleared as soon as the field holds any text.
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    emailEditText.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contactMobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    contactMobileEditText.setError(null);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The email and mobile number that proceedToPayment stored on an earlier visit are filled
        // in here.
        if (appUtils.getEmail() != null) {
            emailEditText.setText(appUtils.getEmail());
        }
        if (appUtils.getMobile() != null) {
            contactMobileEditText.setText(appUtils.getMobile());
        }

        if (termsAccepted) {
            termImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
        }

        // The terms screen opens only when the network is available; otherwise an error message is
        // shown.
        termInfoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUtils.isNetworkAvailable()) {
                    Intent termIntent = new Intent(ABPassengerInfoActivity.this, ABOperatorTermsConditions.class);
                    startActivity(termIntent);
                } else {
                    showErrorMessage(getString(R.string.no_internet_connection));
                }
            }
        });
        // Each tap flips acceptance. Ticking the box also hides the terms error banner.
        termConditionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (termsAccepted) {
                    termsAccepted = false;
                    termImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
                } else {
                    termsAccepted = true;
                    acceptErrorLayout.setVisibility(View.GONE);
                    termImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
                }
            }
        });

        // Validates each row in order and stops at the first problem, returning with focus on the
        // faulty field. The checks then run in this order: terms, email, mobile number. Finally
        // the size of paymentTypes decides between paying directly, opening the sheet and showing
        // the retry dialog.
        passengerInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUtils.hideKeyboard(ABPassengerInfoActivity.this);


                if (problemDialog != null && problemDialog.isShowing()) {
                    problemDialog.dismiss();
                }
                submitted = true;
                clearErrors();
                // The list is rebuilt from the rows on every press, so earlier partial reads do
                // not carry over.
                passengerInfoList.clear();

                if (!submitBlocked) {
                    EditText passenger_name_Edittext;
                    EditText passenger_age_Edittext;
                    ViewGroup passDetailsLayout;
                    TextInputLayout passNameWrapper;
                    TextInputLayout passAgeWrapper;
                    ViewGroup genderLayout;
                    ViewGroup innergenderLayout;
                    View genderErrorView;
                    ImageView malegenderImageview;
                    ImageView female_genderImageview;
                    genderValid = new boolean[seatList.size()];

                    for (int j = 0; j < seatList.size(); j++) {
                        currentPassenger = new ABPassengerInfo();
                        LinearLayout passengerListLayout = (LinearLayout) passengerLayout.getChildAt(j);
                        passDetailsLayout = (LinearLayout) passengerListLayout.getChildAt(0);
                        passNameWrapper = (TextInputLayout) passDetailsLayout.getChildAt(0);
                        passenger_name_Edittext = passNameWrapper.getEditText();
                        passAgeWrapper = (TextInputLayout) passDetailsLayout.getChildAt(1);
                        passenger_age_Edittext = passAgeWrapper.getEditText();
                        genderLayout = (LinearLayout) passDetailsLayout.getChildAt(2);
                        innergenderLayout = (LinearLayout) genderLayout.getChildAt(0);
                        genderErrorView = genderLayout.getChildAt(1);
                        malegenderImageview = (ImageView) innergenderLayout.getChildAt(0);
                        female_genderImageview = (ImageView) innergenderLayout.getChildAt(1);

                        // A name is rejected when it is empty or starts with a space.
                        if (passenger_name_Edittext != null) {
                            if (passenger_name_Edittext.getText().toString().equalsIgnoreCase("")) {
                                passenger_name_Edittext.setError(getString(R.string.name_validation));
                                passenger_name_Edittext.requestFocus();
                                return;
                            } else if (passenger_name_Edittext.getText().toString().startsWith(" ")) {
                                passenger_name_Edittext.setError(getString(R.string.passengername_validation));
                                passenger_name_Edittext.requestFocus();
                                return;
                            } else {
                                currentPassenger.setFullname(passenger_name_Edittext.getText().toString());
                                passenger_name_Edittext.clearFocus();
                                passenger_name_Edittext.setError(null);
                            }
                        }
                        if (passenger_age_Edittext != null) {
                            if (passenger_age_Edittext.getText().toString().equalsIgnoreCase("")) {
                                passenger_age_Edittext.setError(getString(R.string.age_validation));
                                passenger_age_Edittext.requestFocus();
                                return;
                            } else if (passenger_age_Edittext.getText().toString().equalsIgnoreCase("0") || passenger_age_Edittext.getText().toString().equalsIgnoreCase("00") || Integer.parseInt(passenger_age_Edittext.getText().toString()) < 3) {
                                passenger_age_Edittext.setError(getString(R.string.lessage_validation));
                                passenger_age_Edittext.requestFocus();
                                return;
                            } else {
                                passenger_age_Edittext.setError(null);
                                currentPassenger.setAge(passenger_age_Edittext.getText().toString());
                                passenger_age_Edittext.clearFocus();
                            }
                        }

                        // Male is checked before female. The selected tag sets the gender code,
                        // and with neither selected the row fails.
                        if (malegenderImageview.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                            genderValid[j] = true;
                            currentPassenger.setGender(getString(R.string.malecode));
                            genderErrorView.setVisibility(View.GONE);
                        } else if (female_genderImageview.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                            genderValid[j] = true;
                            genderErrorView.setVisibility(View.GONE);
                            currentPassenger.setGender(getString(R.string.femalecode));
                        } else {
                            genderValid[j] = false;
                            genderErrorLayout.setVisibility(View.VISIBLE);
                            genderErrorText.setText(getString(R.string.gender_validation));
                            genderErrorView.setVisibility(View.VISIBLE);
                            if (passenger_age_Edittext != null) {
                                passenger_age_Edittext.requestFocus();
                            }
                            return;
                        }
                        genderValid[j] = true;
                        genderErrorLayout.setVisibility(View.GONE);
                        genderErrorView.setVisibility(View.GONE);
                        passengerInfoList.add(currentPassenger);
                    }

                    if (allTrue(genderValid)) {
                        if (termsAccepted) {
                            acceptErrorLayout.setVisibility(View.GONE);
                            acceptErrorLayout.setVisibility(View.GONE);
                            // The contact details go on the first passenger only. Removing entry 0
                            // and re-adding it keeps it at position 0. These values are set before
                            // the email and mobile checks, and the next press rebuilds the list
                            // anyway.
                            currentPassenger = passengerInfoList.get(0);
                            genderErrorLayout.setVisibility(View.GONE);
                            currentPassenger.setMobilenumber(contactMobileEditText.getText().toString());
                            currentPassenger.setEmail(emailEditText.getText().toString());
                            passengerInfoList.remove(0);
                            passengerInfoList.add(0, currentPassenger);
                            if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                                emailEditText.setError(getString(R.string.email_validation));
                                emailEditText.requestFocus();
                                return;
                            } else if (!appUtils.isValidEmail(emailEditText.getText().toString())) {
                                emailEditText.setError(getString(R.string.validemail_validation));
                                emailEditText.requestFocus();
                                return;
                            } else {
                                emailEditText.setError(null);
                                emailEditText.clearFocus();
                            }
                            if (contactMobileEditText.getText().toString().equalsIgnoreCase("")) {
                                contactMobileEditText.setError(getString(R.string.enter_mobile_validation));
                                contactMobileEditText.requestFocus();
                                return;
                            } else if (!contactMobileEditText.getText().toString().startsWith("6") && !contactMobileEditText.getText().toString().startsWith("7") && !contactMobileEditText.getText().toString().startsWith("8") && !contactMobileEditText.getText().toString().startsWith("9")) {
                                contactMobileEditText.setError(getString(R.string.validmobile_validation));
                                contactMobileEditText.requestFocus();
                                return;
                            } else if (contactMobileEditText.getText().toString().length() == 10) {
                                contactMobileEditText.setError(null);
                                contactMobileEditText.clearFocus();

                                // With one payment type the payment goes ahead at once. With
                                // several, the inputs are disabled and the sheet slides up with
                                // the backdrop transparent until onAnimationEnd. With none, a
                                // retry dialog fetches the types again.
                                if (paymentTypes != null && paymentTypes.size() > 0) {
                                    if (paymentTypes.size() == 1) {
                                        if (paymentTypes.get(0) != null && paymentTypes.get(0).getPay_type_name() != null) {
                                            paymentRequest.setCardtype(paymentTypes.get(0).getPay_type_name());
                                        }
                                        proceedToPayment();
                                    } else {
                                        passengerInfoButton.setEnabled(false);
                                        contactMobileEditText.setEnabled(false);
                                        emailEditText.setEnabled(false);
                                        detailMainLayout.setEnabled(false);
                                        // Only the last row's name field is disabled, since
                                        // fullnameEditText holds the last row inflated.
                                        fullnameEditText.setEnabled(false);
                                        bottomSheetLayout.setVisibility(View.VISIBLE);
                                        bottomSheetLayout.startAnimation(bottomUpAnimation);
                                        dimLayout.setAlpha(0);
                                    }
                                } else {
                                    showRetryDialog();
                                }
                            } else {
                                contactMobileEditText.setError(getString(R.string.validmobile_validation));
                                contactMobileEditText.requestFocus();
                            }
                        } else {
                            acceptErrorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        genderErrorLayout.setVisibility(View.VISIBLE);
                        genderErrorText.setText(getString(R.string.gender_validation));
                    }
                }
            }
        });
    }

    /**
     * Goes ahead only when there are seats and passengers and their counts are equal. Online, it
     * saves the contact details through appUtils for later prefill and calls submitPayment.
     * Offline, it shows an error and sets submitBlocked to false.
     */
    private void proceedToPayment() {
        if (seatList != null && seatList.size() > 0) {
            if (passengerInfoList != null && passengerInfoList.size() > 0) {
                // Equal counts mean every row passed validation on the last submit press.
                if (!(seatList.size() != passengerInfoList.size())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Search", searchData);
                    bundle.putSerializable("ServiceDetails", seatListResponse);
                    bundle.putSerializable("Service", serviceDetails);
                    bundle.putSerializable("SeatList", seatList);
                    bundle.putString("fare", fare);
                    bundle.putSerializable("PassengerDetailsList", passengerInfoList);
                    bundle.putSerializable("ServiceNo", serviceNo);
                    if (appUtils.isNetworkAvailable()) {
                        if (emailEditText.getText().toString() != null) {
                            appUtils.setEmail(emailEditText.getText().toString());
                        }
                        if (contactMobileEditText.getText().toString() != null) {
                            appUtils.setMobile(contactMobileEditText.getText().toString());
                        }

                        submitPayment("1");
                    } else {
                        submitBlocked = false;
                        showErrorMessage(getString(R.string.no_internet_connection));
                    }
                }
            }
        }
    }

    /**
     * The toolbar's home arrow behaves like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the journey date into calendar and derives the weekday, month, day suffix, bus label
     * and station names, then sets the title-cased passenger title. Any parse or lookup exception
     * is printed, and the title then keeps the text set in onCreate.
     */
    public void updateJourneyHeader() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            calendar.setTime(simpleDateFormat.parse(seatListResponse.getJourneyDate()));
            SimpleDateFormat dateParser = new SimpleDateFormat("yy-MMM-dd");
            date = dateParser.parse(dateParser.format(calendar.getTime()));
            String formattedDate = dateParser.format(calendar.getTime());
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE");
            String dayofweek = weekdayFormat.format(date);
            String datePart[] = formattedDate.split("-");
            // datePart[2] is the day of the month, for example 23, which gives "rd".
            String daySuffix = getDaySuffix(Integer.parseInt(datePart[2]));
            String busType;
            // The agent name is preferred; the bus type name is used only when no agent name is
            // present.
            if (serviceDetails.getTravelerAgentName() == null) {
                busType = serviceDetails.getBusTypeName();
            } else {
                busType = serviceDetails.getTravelerAgentName();
            }

            String month = datePart[1];
            String sourceName = searchData.getSourcename();
            String destinationName = searchData.getDestinationname();

            getSupportActionBar().setTitle(appUtils.createRegularSpannable(appUtils.toTitleCase(getString(R.string.passenger_title))));
            invalidateOptionsMenu();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On a "Success" status, ignoring case, the list is replaced when present, and the grid gets
     * an adapter with two columns. Any other status leaves paymentTypes as it was, so a submit
     * press with an empty list shows the retry dialog.
     */
    @Override
    public void onPaymentTypes(final ABPaymentTypesResponse paymentTypesResponse) {
        dismissProgress();
        if (paymentTypesResponse != null && paymentTypesResponse.getStatus() != null && paymentTypesResponse.getStatus().equalsIgnoreCase("Success")) {
            if (paymentTypesResponse.getPaymentTypesList() != null) {
                paymentTypes = paymentTypesResponse.getPaymentTypesList();
            }
            paymentGridView.setAdapter(new PaymentAdapter(this, paymentTypes));
            paymentGridView.setNumColumns(2);
        }
    }

    /**
     * A status of exactly "fail" shows the server message, or a default message when there is
     * none. A status of "Success", ignoring case, with a non-empty order id opens the payment
     * screen. Every other outcome also goes to showPaymentError, whose OK button returns to
     * search.
     */
    @Override
    public void onPayment(final ABPaymentResponse paymentResponse) {
        dismissProgress();
        if (paymentResponse != null && paymentResponse.getStatus() != null && paymentResponse.getStatus().equals("fail")) {
            showPaymentError(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
        } else {
            if (paymentResponse != null) {
                if (paymentResponse.getStatus().equalsIgnoreCase("Success")) {
                    if (paymentResponse.getOrder_id() != null) {
                        if (!paymentResponse.getOrder_id().equals("")) {
                            searchBundle = new Bundle();
                            searchBundle.putSerializable("Search", searchData);
                            searchBundle.putSerializable("Service", serviceDetails);
                            searchBundle.putSerializable("ServiceDetails", seatListResponse);
                            // The seat names go on as one comma-joined string.
                            searchBundle.putString("SeatList", String.valueOf(selectedSeatsBuilder));
                            searchBundle.putSerializable("PassengerDetailList", passengerInfoList);
                            searchBundle.putSerializable("ABPaymentResponse", paymentResponse);
                            searchBundle.putSerializable("ABPaymentRequest", paymentRequest);
                            searchBundle.putSerializable("ServiceNo", serviceNo);
                            Intent paymentIntent = new Intent(this, ABPaymentActivity_new.class);
                            paymentIntent.putExtra("paymentInfo", searchBundle);
                            startActivity(paymentIntent);
                            // This screen is finished, so going back from the payment screen skips
                            // it.
                            finish();
                        } else {
                            showPaymentError(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
                        }
                    } else {
                        showPaymentError(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
                    }
                } else {
                    showPaymentError(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
                }
            } else {
                showPaymentError(getString(R.string.payment_failure_message));
            }
        }
    }

    /**
     * Both branches apply the same fare rule. The payable amount is the discounted fare plus the
     * tax after discount: "900" and "45" give 945.0, shown as "945.00". If that sum is zero, the
     * discount is taken off the total fare instead: "1000" less "100" gives "900.00". When any of
     * the three fields is missing, the full total fare is shown and the discount and tax show
     * zero.
     */
    @Override
    public void onDiscount(ABDiscountResponse discountResponse) {
        dismissProgress();
        this.discountResponse = discountResponse;
        String payableAmount = "";
        // getStatus must be non-null whenever the response is non-null, since it is compared
        // directly.
        if (discountResponse != null && discountResponse.getStatus().equalsIgnoreCase("Success")) {

            if (discountResponse.getDiscount() != null && discountResponse.getDisc_fare() != null && discountResponse.getAfterdis_GST() != null) {
                discountAmount = discountResponse.getDiscount();
                float discountedbaseamount = Float.parseFloat(discountResponse.getDisc_fare());
                float discountedtaxamount = Float.parseFloat(discountResponse.getAfterdis_GST());
                discountFareView.setText(getString(R.string.rupeestring) + String.format("%.2f", discountedbaseamount));
                serviceTaxView.setText(getString(R.string.rupeestring) + String.format("%.2f", discountedtaxamount));
                float totalamount = discountedbaseamount + discountedtaxamount;
                if (totalamount != 0) {
                    afterDiscountAmount = String.valueOf(totalamount);
                    payableAmount = String.format("%.2f", totalamount);
                } else {
                    float discountValue = Float.parseFloat(discountResponse.getDiscount());
                    float fareAfterDiscount = Float.parseFloat(searchData.getTotalfare()) - discountValue;
                    afterDiscountAmount = String.valueOf(fareAfterDiscount);
                    payableAmount = String.format("%.2f", fareAfterDiscount);
                    if (searchData.getComplete_servicefare() != null) {
                        serviceTaxView.setText(getString(R.string.rupeestring) + searchData.getComplete_servicefare());
                    }
                }
                netPayableTextView.setText(getString(R.string.rupeestring) + payableAmount);
            } else {
                afterDiscountAmount = searchData.getTotalfare();
                netPayableTextView.setText(getString(R.string.rupeestring) + searchData.getTotalfare());
                discountFareView.setText(getString(R.string.rupeestring) + String.format("%.2f", Float.parseFloat("0")));
                serviceTaxView.setText(getString(R.string.rupeestring) + String.format("%.2f", Float.parseFloat("0")));
            }
            // The details label is the title followed by the amount in red and a closing
            // parenthesis.
            titleSpannable = new SpannableString(getResources().getString(R.string.journeydetails_title));
            detailsTextView.setText(titleSpannable);
            // If the discount is present but either other field is missing, payableAmount is still
            // "" and the label shows only the rupee symbol.
            if (discountResponse.getDiscount() != null) {
                amountSpannable = new SpannableString(getString(R.string.rupeestring) + payableAmount);
            } else {
                amountSpannable = new SpannableString(getString(R.string.rupeestring) + searchData.getTotalfare());
            }
            amountSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, amountSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsTextView.append(amountSpannable);
            detailsTextView.append(new SpannableString(")"));
        } else {
            if (discountResponse != null && discountResponse.getDiscount() != null && discountResponse.getDisc_fare() != null && discountResponse.getAfterdis_GST() != null) {
                discountAmount = discountResponse.getDiscount();
                float discountedbaseamount = Float.parseFloat(discountResponse.getDisc_fare());
                float discountedtaxamount = Float.parseFloat(discountResponse.getAfterdis_GST());
                discountFareView.setText(getString(R.string.rupeestring) + String.format("%.2f", discountedbaseamount));
                serviceTaxView.setText(getString(R.string.rupeestring) + String.format("%.2f", discountedtaxamount));
                float totalamount = discountedbaseamount + discountedtaxamount;
                if (totalamount != 0) {
                    afterDiscountAmount = String.valueOf(totalamount);
                    payableAmount = String.format("%.2f", totalamount);
                } else {
                    float discountValue = Float.parseFloat(discountResponse.getDiscount());
                    float fareAfterDiscount = Float.parseFloat(searchData.getTotalfare()) - discountValue;
                    afterDiscountAmount = String.valueOf(fareAfterDiscount);
                    payableAmount = String.format("%.2f", fareAfterDiscount);
                    if (searchData.getComplete_servicefare() != null) {
                        serviceTaxView.setText(getString(R.string.rupeestring) + searchData.getComplete_servicefare());
                    }
                }
                netPayableTextView.setText(getString(R.string.rupeestring) + payableAmount);
            } else {
                afterDiscountAmount = searchData.getTotalfare();
                netPayableTextView.setText(getString(R.string.rupeestring) + searchData.getTotalfare());
                discountFareView.setText(getString(R.string.rupeestring) + String.format("%.2f", Float.parseFloat("0")));
                serviceTaxView.setText(getString(R.string.rupeestring) + String.format("%.2f", Float.parseFloat("0")));
            }
            titleSpannable = new SpannableString(getResources().getString(R.string.journeydetails_title));
            detailsTextView.setText(titleSpannable);
            if (discountResponse != null && discountResponse.getDiscount() != null) {
                amountSpannable = new SpannableString(getString(R.string.rupeestring) + payableAmount);
            } else {
                amountSpannable = new SpannableString(getString(R.string.rupeestring) + searchData.getTotalfare());
            }
            amountSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, amountSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsTextView.append(amountSpannable);
            detailsTextView.append(new SpannableString(")"));
        }
    }

    /**
     * The discount fields stay null, so submitPayment sends "0" as the discount and the details
     * panel leaves the net amount unchanged.
     */
    @Override
    public void onDiscountError(String error) {
        dismissProgress();

    }

    /**
     * paymentTypes keeps its earlier value. If it is still empty, the next submit press shows the
     * retry dialog.
     */
    @Override
    public void onPaymentTypesError(String error) {
        dismissProgress();

    }

    @Override
    public void onPaymentError(String error) {
        dismissProgress();
        // Network state picks which message is shown. onPaymentTypesError and onDiscountError only dismiss the
        // progress indicator.
        if (appUtils.isNetworkAvailable()) {
            showErrorMessage(getString(R.string.something_went_wrong));
        } else {
            showErrorMessage(getString(R.string.no_internet_connection));
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The sheet opened with the backdrop at zero alpha. Once the sheet has slid up, alpha is
     * restored, and the backdrop is hidden and then shown again with a fade-in. Thread.sleep
     * blocks the main thread for 50 ms between the two steps.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == bottomUpAnimation) {
            dimLayout.setAlpha(1);
            dimLayout.setVisibility(View.GONE);
            try {
                Thread.sleep(50);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dimLayout.startAnimation(fadeInAnimation);
            dimLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Retry fetches the payment types again; the result arrives in onPaymentTypes, and the user
     * must press submit again to continue. Nothing is shown while the activity is finishing.
     */
    private void showRetryDialog() {
        if (!isFinishing()) {
            problemDialog = new AlertDialog.Builder(this).create();
            problemDialog.setMessage("Sorry, there seems to be a problem, please try again");

            problemDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            problemDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    BookingApiClient.getInstance(ABPassengerInfoActivity.this).fetchPaymentTypes(ABPassengerInfoActivity.this);
                }
            });

            problemDialog.show();
        }
    }

    /**
     * An outside touch does not close this dialog; only OK or the back key does. It is skipped
     * while the activity is finishing.
     */
    private void showErrorMessage(String error) {
        if (!isFinishing()) {
            messageDialog = new AlertDialog.Builder(ABPassengerInfoActivity.this).create();
            messageDialog.setMessage(error);
            messageDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        }
    }

    /**
     * Days 11 to 13 take "th". Otherwise the suffix follows the last digit: 1 gives "st", 2 gives
     * "nd", 3 gives "rd" and anything else "th". So 21 gives "st", 12 gives "th" and 22 gives
     * "nd".
     */
    public String getDaySuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        } else {
            switch (day % 10) {
                case 1:
                    return "st";
                case 2:
                    return "nd";
                case 3:
                    return "rd";
                default:
                    return "th";
            }
        }
    }
}
