/*
 * Runs the last booking step, where the user picks a payment method and the booking is sent for
 * payment. onCreate reads search, service, seat and passenger data from the "searchInfo" bundle,
 * then prepareJourneyData builds comma-joined seat strings and loadPaymentCards sorts the stored
 * ABPaymentCardType rows into per-type lists. Those lists feed tile grids for cash cards, wallets
 * and popular banks. Five boolean flags decide which method is open; header clicks toggle them and
 * updatePaymentSections draws the result. A pay button validates the open method, fills an
 * ABPaymentRequest and sends it through BookingApiClient.makePayment. The outcome arrives in
 * onPayment or onPaymentError, which opens the next booking screen, a failure dialog that returns
 * to search, or a message.
 */
package com.zensavel.mobile.operator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.app.brstravels.R;
import com.zensavel.mobile.operator.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.operator.datamodel.ABPassengerInfo;
import com.zensavel.mobile.operator.datamodel.ABPaymentCardType;
import com.zensavel.mobile.operator.datamodel.ABPaymentRequest;
import com.zensavel.mobile.operator.datamodel.ABPaymentResponse;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSeatListResponse;
import com.zensavel.mobile.operator.datamodel.ABServiceDetails;
import com.zensavel.mobile.operator.datamodel.PassengerRequestModel;
import com.orm.SugarRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import network.BookingApiClient;

import app.util.AppUtils;
import app.util.CardNumberWatcher;
import app.util.CardType;
import app.util.ImageLoaderView;

/**
 * Last step of booking: the user picks one of five payment methods, the open method's input is
 * checked, and an ABPaymentRequest is sent through BookingApiClient. onPayment or onPaymentError
 * receives the outcome.
 */
public class ABFinalPaymentActivity extends BaseActivity implements
		BookingApiClient.PaymentCallback {

	private Toolbar toolbar;
	Context appContext;
	AppUtils appUtils;
	Bundle searchBundle;
	/**
	 * Shared by onCreate, prepareJourneyData and both card validators. Each of these overwrites
	 * the calendar's time, so no step can rely on a value an earlier step left in it.
	 */
	private Calendar calendar;
	/**
	 * The first entry of the expiry year list. If it is Y, the year picker offers Y through Y+35,
	 * which is 36 entries.
	 */
	int currentYear = 0;
	/**
	 * Credit and debit sections each have their own five input fields. The validators read only
	 * the set that belongs to the open section, and updatePaymentSections clears a set when its
	 * section closes.
	 */
	EditText creditExpiryYearField, creditCardNoField, creditCardNameField,
			creditCvvField, creditExpiryMonthField, debitExpiryYearField, debitCardNoField, debitCardNameField,
			debitCvvField, debitExpiryMonthField;

	/**
	 * passengerDetails is replaced by the "PassengerDetailsList" extra. Its first entry supplies
	 * the email and mobile number for every request. Its size must equal the seat list size, or
	 * the seat strings stay empty.
	 */
	public ArrayList<ABPassengerInfo> passengerDetails, passengerList = new ArrayList<ABPassengerInfo>();
	ABSearchData searchData;
	public ABServiceDetails serviceDetails;
	public ABSeatListResponse seatListResponse;
	/**
	 * Raw seat entries from the "SeatList" extra, each a bracketed, comma-separated string that
	 * prepareJourneyData cuts into fields.
	 */
	public ArrayList seatListRaw;

	/**
	 * Filled by loadPaymentCards according to each row's type. popularBanks is rebuilt in
	 * populatePopularBanks as the subset of netBankingTypes whose names match the six popular-bank
	 * resource strings.
	 */
	public ArrayList cashCardTypes, walletTypes, creditCardTypes, debitCardTypes, netBankingTypes, popularBanks;

	/**
	 * These builders hold one entry per seat, in seat order, separated by commas.
	 * prepareJourneyData builds them once and every payment request reads them through toString.
	 */
	private StringBuilder seatTemplateIds, serviceTaxes;
	private StringBuilder selectedSeatFares;
	private StringBuilder selectedSeatTypes;
	StringBuilder selectedSeats;

	/**
	 * popupTitle is compared against the expiry month and year strings. It decides which adapter
	 * the picker shows and which field a chosen item is written to.
	 */
	Dialog popupDialog;
	private String popupTitle,serviceNumber;

	/**
	 * Rebuilt on every submit. paymentRequest is also passed on to the journey details screen and
	 * the next booking screen, so it holds whatever the last submit built, or null if nothing has
	 * been submitted yet.
	 */
	private PassengerRequestModel passengerRequest;
	ABPaymentRequest paymentRequest;
	private ArrayList passengerRequests;

	/**
	 * monthAdapter lists the month_list_numbers resource; yearAdapter lists the 36 years built in
	 * onCreate. The same two adapters serve both the credit and the debit sections.
	 */
	ArrayAdapter monthAdapter, yearAdapter;

	Button debitPayButton, creditPayButton, netBankingPayButton, cashCardPayButton, walletPayButton;
	/**
	 * At most one of the five method flags is true after any header click, because each click
	 * clears the other four. detailsExpanded is only ever read and cleared in scrollToTop.
	 */
	boolean creditSelected, debitSelected, netBankingSelected, cashCardSelected, walletSelected, detailsExpanded;
	private LinearLayout walletDetailLayout, netBankPopularLayout, walletMainLayout, walletLayout;
	RelativeLayout wallet2Layout;
	private LinearLayout creditDetailLayout, creditLayout;
	RelativeLayout credit2Layout;
	private LinearLayout debitDetailLayout, debitLayout;
	RelativeLayout debit2Layout;
	private LinearLayout netBankingLayout, netBankingDetailLayout;
	RelativeLayout netBanking2Layout, netBankingSelectLayout;
	private LinearLayout cashCardLayout, cashCardDetailLayout, cashCardMainLayout;
	RelativeLayout cashCard2Layout;
	private LinearLayout paymentCompleteLayout;
	ImageView downArrowImage, walletArrowImage, netArrowImage, cashArrowImage, debitArrowImage;
	RelativeLayout detailMainLayout;
	ScrollView scrollView;
	private TextView selectedBankTextView;
	/**
	 * paymentMode is set by each submit method from its argument. cardTypeCode is reset to null by
	 * submitSelectedPayment before every attempt and then filled from a card or bank lookup.
	 */
	private String paymentMode, cardExpiryYear, cardTypeCode;
	/**
	 * Written by the credit and debit validators and read by submitCardPayment. The Maestro path
	 * sets the CVV, expiry and holder name to empty strings rather than leaving stale values.
	 */
	String cardNumber, cardCvv, cardExpiryMonth;
	String cardHolderName = "";
	/**
	 * Reset to false at the start of each card validation and set to true only on the Maestro
	 * path.
	 */
	private boolean cardDetailsSkipped;
	/**
	 * selectedCashCard holds the cash card choice, selectedWallet the wallet; selectedBank holds the net
	 * banking choice from the popular tiles or from the bank list screen.
	 */
	private ABPaymentCardType  selectedBank, selectedCashCard, selectedWallet;
	/**
	 * Comma-and-space joined pay type names built in loadPaymentCards from the grouped lists.
	 */
	StringBuilder creditCardNames = new StringBuilder(), debitCardNames = new StringBuilder(), walletNames = new StringBuilder(), cashCardNames = new StringBuilder();
	private AlertDialog errorDialog, messageDialog;
	SimpleDateFormat dateFormat;

	/**
	 * cardIndex is a running tile counter that each grid builder resets to 0. columnCount fixes
	 * three tiles per row, and rowCount is recomputed for each grid.
	 */
	int cardIndex = 0, columnCount = 3, rowCount;
	Float cardMargin = 10f;
	/**
	 * tileWidth and tileHeight stay 0 until the layout listener measures walletLayout. The grids
	 * are built only after that, so tiles get their real sizes.
	 */
	private float tileWidth, tileHeight, cardPadding = 0;

	private List splitFields;

	/**
	 * Builds the whole screen. It needs the "searchInfo" bundle with a "Search" entry, because the
	 * fare text reads searchData directly after the bundle is read. View lookups must come before
	 * prepareJourneyData, which calls updatePaymentSections and registers the layout listener, and
	 * both of these use the views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		appContext = getApplicationContext();
		this.calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		invalidateOptionsMenu();

		appUtils = AppUtils.getInstance(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(
				appUtils.createRegularSpannable(getString(R.string.payment_title)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

		serviceDetails = new ABServiceDetails();
		passengerDetails = new ArrayList<ABPassengerInfo>();
		seatListRaw = new ArrayList<Object>();

		cashCardTypes = new ArrayList<>();
		walletTypes = new ArrayList<>();
		creditCardTypes = new ArrayList<>();
		debitCardTypes = new ArrayList<>();
		netBankingTypes = new ArrayList<>();
		popularBanks = new ArrayList<>();

		// Keys read here: "Search", "Service", "InitialFlags", "ServiceDetails", "SeatList",
		// "PassengerDetailsList", "ServiceNo" and "selectedBank". When the bundle is null, the
		// fresh empty objects made above remain in place.
		searchBundle = getIntent().getBundleExtra("searchInfo");
		if (searchBundle != null) {
			searchData = (ABSearchData) searchBundle.getSerializable("Search");
			serviceDetails = (ABServiceDetails) searchBundle
					.getSerializable("Service");
			ABInitialFlagsModel flagsDetails = (ABInitialFlagsModel) searchBundle
					.getSerializable("InitialFlags");
			seatListResponse = (ABSeatListResponse) searchBundle
					.getSerializable("ServiceDetails");
			seatListRaw = (ArrayList) searchBundle
				.getSerializable("SeatList");
			passengerDetails = (ArrayList) searchBundle.getSerializable("PassengerDetailsList");
			searchBundle.getString("tag");
			serviceNumber = searchBundle.getString("ServiceNo");
			// A bank passed in here is shown as checked when the popular-bank tiles are built, and
			// it also fills the bank label.
			selectedBank = (ABPaymentCardType) searchBundle.getSerializable("selectedBank");

		}

		final ArrayList months = new ArrayList(Arrays.asList(getResources()
				.getStringArray(R.array.month_list_numbers)));
		final ArrayList years = new ArrayList();
		// The loop is inclusive at both ends, so the list holds currentYear plus the next 35 years
		// as strings.
		for (int i = currentYear; i <= (currentYear + 35); i++) {
			years.add(String.valueOf(i));
		}
		monthAdapter = new ArrayAdapter<CharSequence>(appContext,
				R.layout.row_monthlist, R.id.monthTextView, months);
		yearAdapter = new ArrayAdapter<CharSequence>(appContext,
				R.layout.row_monthlist, R.id.monthTextView, years);

		debitPayButton = (Button) findViewById(R.id.debitpaynowButton);
		creditPayButton = (Button) findViewById(R.id.creditpaynowButton);
		netBankingPayButton = (Button) findViewById(R.id.netbankingpaynowButton);
		cashCardPayButton = (Button) findViewById(R.id.cashcardpaynowButton);
		walletPayButton = (Button) findViewById(R.id.walletpaynowButton);

		detailMainLayout = ((RelativeLayout) findViewById(R.id.detailMainLayout));
		scrollView = (ScrollView) findViewById(R.id.scrollLayout);

		downArrowImage = ((ImageView) findViewById(R.id.downarrowImageView));
		walletDetailLayout = ((LinearLayout) findViewById(R.id.walletdetailLayout));
		walletMainLayout = ((LinearLayout) findViewById(R.id.walletmainLayout));
		netBankPopularLayout = ((LinearLayout) findViewById(R.id.netbankPopularMainLayout));
		walletLayout = ((LinearLayout) findViewById(R.id.walletLayout));
		wallet2Layout = ((RelativeLayout) findViewById(R.id.wallet2Layout));
		creditDetailLayout = ((LinearLayout) findViewById(R.id.creditdetailLayout));
		credit2Layout = ((RelativeLayout) findViewById(R.id.credit2Layout));
		creditLayout = ((LinearLayout) findViewById(R.id.creditLayout));
		debitDetailLayout = ((LinearLayout) findViewById(R.id.debitdetailLayout));
		debit2Layout = ((RelativeLayout) findViewById(R.id.debit2Layout));
		debitLayout = ((LinearLayout) findViewById(R.id.debitLayout));
		selectedBankTextView = (TextView) findViewById(R.id.selectBankTextView);
		netBankingLayout = ((LinearLayout) findViewById(R.id.netbankingLayout));
		netBanking2Layout = ((RelativeLayout) findViewById(R.id.netbanking2Layout));
		netBankingSelectLayout = ((RelativeLayout) findViewById(R.id.selectnetbankingdLayout));
		netBankingDetailLayout = ((LinearLayout) findViewById(R.id.netbankingdetailLayout));
		cashCardLayout = ((LinearLayout) findViewById(R.id.cashcardLayout));
		cashCard2Layout = ((RelativeLayout) findViewById(R.id.cashcard2Layout));
		cashCardDetailLayout = ((LinearLayout) findViewById(R.id.cashcarddetailLayout));
		cashCardMainLayout = ((LinearLayout) findViewById(R.id.cashcardMainLayout));
		paymentCompleteLayout = ((LinearLayout) findViewById(R.id.paymentcompleteDetailLayout));
		walletArrowImage = ((ImageView) findViewById(R.id.walletarrowImageView));
		netArrowImage = ((ImageView) findViewById(R.id.netarrowImageView));
		cashArrowImage = ((ImageView) findViewById(R.id.casharrowImageView));
		debitArrowImage = ((ImageView) findViewById(R.id.debitarrowImageView));

		creditExpiryYearField = (EditText) findViewById(R.id.creditexpiryyearEditText);
		creditCardNoField = (EditText) findViewById(R.id.creditcardnoEditText);
		creditCardNameField = (EditText) findViewById(R.id.creditcardnameEditText);
		creditCvvField = (EditText) findViewById(R.id.creditcvvEditText);
		creditExpiryMonthField = (EditText) findViewById(R.id.creditexpirymonthEditText);

		debitExpiryYearField = (EditText) findViewById(R.id.debitexpiryyearEditText);
		debitCardNoField = (EditText) findViewById(R.id.debitcardnoEditText);
		debitCardNameField = (EditText) findViewById(R.id.debitcardnameEditText);
		debitCvvField = (EditText) findViewById(R.id.debitcvvEditText);
		debitExpiryMonthField = (EditText) findViewById(R.id.debitexpirymonthEditText);

		// The title reads as the journey-details text, then the rupee string with the total fare
		// drawn in red, then a closing parenthesis.
		final TextView detailsTextView = ((TextView) findViewById(R.id.detailsTextView));
		detailsTextView.setText(new SpannableString(getResources().getString(R.string.journeydetails_title)));
		SpannableString spannableAmount = new SpannableString(getString(R.string.rupeestring) + searchData.getTotalfare());
        spannableAmount.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailsTextView.append(spannableAmount);
        detailsTextView.append(new SpannableString(")"));


		// Builds the seat strings, loads the payment types, collapses every section and schedules
		// the tile grids.
		prepareJourneyData();

		// Opens the journey details screen with a fresh "paymentInfo" bundle. This replaces
		// searchBundle, so the failure dialog later passes this bundle back to search.
		// paymentRequest is null here if no payment has been submitted yet.
		detailMainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchBundle = new Bundle();
				searchBundle.putSerializable("PassengerDetailList",passengerDetails);
				searchBundle.putString("SeatList", selectedSeats.toString());
				searchBundle.putSerializable("Search", searchData);
				searchBundle.putSerializable("Service", serviceDetails);
				searchBundle.putSerializable("ABPaymentRequest", paymentRequest);
				searchBundle.putSerializable("ServiceNo", serviceNumber);
				searchBundle.putSerializable("TAG", "ABFinalPaymentActivity");

				Intent intent = new Intent(ABFinalPaymentActivity.this,ABJourneyDetailsActivity.class);
				intent.putExtra("paymentInfo", searchBundle);
				startActivity(intent);
			}
		});

		// Every method has a collapsed header and an expanded header, and clicks on both behave
		// the same way. A click toggles the method's own flag and clears the other four, so
		// tapping an open method closes it and tapping another one switches to it. scrollToTop
		// runs first, then updatePaymentSections redraws.
		credit2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (creditSelected) {
					creditSelected = false;
				} else {
					creditSelected = true;
				}
				debitSelected = false;
				cashCardSelected = false;
				netBankingSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		creditLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (creditSelected) {
					creditSelected = false;
				} else {
					creditSelected = true;
				}
				debitSelected = false;
				cashCardSelected = false;
				netBankingSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		// Debit headers follow the same toggle pattern as the credit headers. Opening debit clears
		// creditSelected, so updatePaymentSections wipes anything typed into the credit fields.
		debit2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (debitSelected) {
					debitSelected = false;
				} else {
					debitSelected = true;
				}
				creditSelected = false;
				cashCardSelected = false;
				netBankingSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		debitLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (debitSelected) {
					debitSelected = false;
				} else {
					debitSelected = true;
				}
				creditSelected = false;
				cashCardSelected = false;
				netBankingSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		// Net banking headers toggle netBankingSelected. When net banking closes,
		// updatePaymentSections resets the bank label to the prompt, while selectedBank keeps its
		// value.
		netBankingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (netBankingSelected) {
					netBankingSelected = false;
				} else {
					netBankingSelected = true;
				}
				cashCardSelected = false;
				creditSelected = false;
				debitSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		netBanking2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (netBankingSelected) {
					netBankingSelected = false;
				} else {
					netBankingSelected = true;
				}
				cashCardSelected = false;
				creditSelected = false;
				debitSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		// Cash card headers toggle cashCardSelected. The tile pick in selectedCashCard survives
		// closing and reopening the section.
		cashCardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (cashCardSelected) {
					cashCardSelected = false;
				} else {
					cashCardSelected = true;
				}
				creditSelected = false;
				debitSelected = false;
				netBankingSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		cashCard2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (cashCardSelected) {
					cashCardSelected = false;
				} else {
					cashCardSelected = true;
				}
				creditSelected = false;
				debitSelected = false;
				netBankingSelected = false;
				walletSelected = false;
				updatePaymentSections();
			}
		});

		// Wallet headers toggle walletSelected. The wallet pick in selectedWallet is kept across
		// toggles, as the cash card pick is.
		walletLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (walletSelected) {
					walletSelected = false;
				} else {
					walletSelected = true;
				}
				cashCardSelected = false;
				netBankingSelected = false;
				creditSelected = false;
				debitSelected = false;
				updatePaymentSections();
			}
		});

		wallet2Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollToTop();
				if (walletSelected) {
					walletSelected = false;
				} else {
					walletSelected = true;
				}
				cashCardSelected = false;
				netBankingSelected = false;
				creditSelected = false;
				debitSelected = false;
				updatePaymentSections();
			}
		});

		// Shows the card brand icon while typing. Above 8 characters, CardType.fromNumber picks
		// the icon; below 8 the icon is removed. At exactly 8 neither branch runs, so the field
		// keeps its previous icon. The same logic runs in both onTextChanged and afterTextChanged,
		// and both also clear any error shown on the field.
		creditCardNoField.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 8) {
					CardType cardType = CardType.fromNumber(s.toString());
					BitmapDrawable cardImage = new BitmapDrawable(getResources(), cardType.getIcon(appContext));
					creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, cardImage, null);
					creditCardNoField.setError(null);
				}else
					if(s.length() < 8) {
						creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						creditCardNoField.setError(null);
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 8) {
					CardType cardType = CardType.fromNumber(s.toString());
					BitmapDrawable cardImage = new BitmapDrawable(getResources(), cardType.getIcon(appContext));
					creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, cardImage, null);
					creditCardNoField.setError(null);
				}else
				if(s.length() < 8) {
					creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					creditCardNoField.setError(null);
				}
			}
		});

		// The debit number field gets the same icon handling as the credit field, with the same
		// 8-character threshold and the same unchanged case at exactly 8.
		debitCardNoField.addTextChangedListener(new TextWatcher()   {
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 8) {
					CardType cardType = CardType.fromNumber(s.toString());
					BitmapDrawable cardImage = new BitmapDrawable(getResources(), cardType.getIcon(appContext));
					debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, cardImage, null);
					debitCardNoField.setError(null);
				}else
				if(s.length() < 8) {
					debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					debitCardNoField.setError(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 8) {
					CardType cardType = CardType.fromNumber(s.toString());
					BitmapDrawable cardImage = new BitmapDrawable(getResources(), cardType.getIcon(appContext));
					debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, cardImage, null);
					debitCardNoField.setError(null);
				}else
					if(s.length() < 8) {
						debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						debitCardNoField.setError(null);
					}
			}
		});

		// Both year fields and both month fields open the same picker. The picker writes its
		// choice into whichever section's field matches the open flag, not into the field that was
		// tapped. Any exception while building the dialog is printed and ignored.
		creditExpiryYearField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showExpiryPicker(getString(R.string.expiryyear));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		debitExpiryYearField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showExpiryPicker(getString(R.string.expiryyear));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		creditExpiryMonthField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showExpiryPicker(getString(R.string.expirymonth));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		debitExpiryMonthField.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showExpiryPicker(getString(R.string.expirymonth));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Opens the full bank list screen for a result. The bundle carries the search, service,
		// raw seat list, passengers and seat layout so that screen has the booking context.
		// onActivityResult matches on result code 1009, not on this request code.
		netBankingSelectLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBundle = new Bundle();
				searchBundle.putString("TAG", "ABFinalPaymentActivity");
				searchBundle.putSerializable("Search", searchData);
				searchBundle.putSerializable("Service", serviceDetails);
				searchBundle.putSerializable("SeatList", seatListRaw);
				searchBundle.putSerializable("PassengerDetailsList",passengerDetails);
				searchBundle.putSerializable("ServiceDetails",seatListResponse);

				Intent intent = new Intent(ABFinalPaymentActivity.this,ABRightNavigationActivity.class);
				intent.putExtra("searchInfo", searchBundle);
				startActivityForResult(intent,1009);

			}
		});

		// All five pay buttons call the same method. The open method is chosen from the flags, not
		// from which button was pressed.
		creditPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelectedPayment();
			}
		});

		debitPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelectedPayment();
			}
		});

		netBankingPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelectedPayment();
			}
		});

		cashCardPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelectedPayment();
			}
		});

		walletPayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelectedPayment();
				}
		});
	}

	/**
	 * Takes the bank chosen on the bank list screen. The choice is applied only while net banking
	 * is open. Otherwise the detail panel is hidden, the label returns to the prompt, and
	 * selectedBank keeps its earlier value. A missing "selectedBank" entry leaves the label
	 * unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// 1009 is returned by the bank selection screen
		if (resultCode == 1009) {
			if (data != null && data.getExtras() != null) {
				searchBundle = data.getBundleExtra("searchInfo");
				if (searchBundle != null) {
					if (netBankingSelected) {
						netBankingDetailLayout.setVisibility(View.VISIBLE);
						netArrowImage.setImageResource(R.drawable.payment_downarrow);
						selectedBank = (ABPaymentCardType) searchBundle.getSerializable("selectedBank");
                        if(selectedBank != null)
                            selectedBankTextView.setText(selectedBank.getPayTypeName());
					} else {
						netBankingDetailLayout.setVisibility(View.GONE);
						netArrowImage.setImageResource(R.drawable.payment_uparrow);
						selectedBankTextView.setText(getString(R.string.selectBank_prompt));
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The home arrow acts as back; the call to super.onOptionsItemSelected that follows still
	 * runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides the keyboard, clears every field error and resets cardTypeCode so no gateway code
	 * carries over from an earlier attempt. Flags are checked in the order credit, debit, cash
	 * card, wallet, net banking. With no method open, nothing is submitted.
	 */
	private void submitSelectedPayment(){
		appUtils.hideKeyboard(this);
		clearFieldErrors();
		cardTypeCode = null;
		if(creditSelected) {
			validateCreditCard();
		}else
		if(debitSelected) {
			validateDebitCard();
		}else
		if(cashCardSelected) {
			submitCashCardPayment("4"); //CashCard
		}else
		if(walletSelected) {
			submitCashCardPayment("5"); //Wallet
		}else
		if(netBankingSelected) {
			submitNetBankingPayment("3"); //Netbanking
		}
	}

	/**
	 * Stops at the first failed check and marks that field with an error. The order is: number
	 * present, number longer than 8 characters, brand lookup, expiry month, expiry year, CVV of at
	 * least 3 characters, holder name, CardNumberWatcher validity, then year conversion and submit
	 * with mode "1". cardNumber is stored before the length check, so a rejected number still
	 * stays in that field.
	 */
	private void validateCreditCard() {
		cardDetailsSkipped = false;
		if(creditCardNoField.getText().toString().equalsIgnoreCase("")) {
			creditCardNoField.setError(getString(R.string.cardno_validation));
			creditCardNoField.requestFocus();
			creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}else
		cardNumber = creditCardNoField.getText().toString();
		// The empty test repeats the one above; the length test is what applies here. A number of
		// 8 characters is rejected and one of 9 passes.
		if (creditCardNoField.getText().toString().equalsIgnoreCase("") ||
				creditCardNoField.getText().toString().length() <= 8) {
			creditCardNoField.setError(getString(R.string.cardno_support_validation));
			creditCardNoField.requestFocus();
			creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}

		final CardType cardType = CardType.fromNumber(creditCardNoField.getText().toString());
		final BitmapDrawable drawable = new BitmapDrawable(getResources(),
				cardType.getIcon(appContext));
		creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		// Finds the gateway code by checking whether each credit type's name contains the brand
		// label. If several names contain it, the last one wins. If none does, cardTypeCode stays
		// null and is sent as null.
		for(int i=0;i<creditCardTypes.size();i++) {
			if(((ABPaymentCardType)creditCardTypes.get(i)).getPayTypeName().contains(cardType.label)){
				cardTypeCode = ((ABPaymentCardType)creditCardTypes.get(i)).getCiti_PG_Code();
			}
		}

		// Maestro cards need no expiry, cvv or card holder name
		if ((cardType == CardType.MAESTRO) && (cardTypeCode != null)) {
			creditCardNoField.setError(null);
			creditCardNoField.clearFocus();
			cardDetailsSkipped = true;
			cardCvv = "";
			cardExpiryYear = "";
			cardExpiryMonth = "";
			cardHolderName = "";
		}

		// cardDetailsSkipped here means the CardType.MAESTRO path was taken and the expiry, CVV and
		// name checks are skipped; those values are sent empty.
		if (!cardDetailsSkipped) {
			if (creditExpiryMonthField.getText().toString().equalsIgnoreCase("")) {
				// Alert and focus
				creditExpiryMonthField.setError(getString(R.string.expiremonth_validation));
				return;
			} else {
				creditExpiryMonthField.setError(null);
				cardExpiryMonth = creditExpiryMonthField.getText().toString();
			}

			if (creditExpiryYearField.getText().toString().equalsIgnoreCase("")) {
				// Alert and focus
				creditExpiryYearField.setError(getString(R.string.expireyear_validation));
				return;
			} else {
				creditExpiryYearField.setError(null);
			}

			//cvv and length check 3
			if (creditCvvField.getText().toString().equalsIgnoreCase("") ||
					creditCvvField.getText().toString().length() < 3) {
				creditCvvField.requestFocus();
				creditCvvField.setError(getString(R.string.cvv_validation));
				return;
			} else {
				creditCvvField.setError(null);
				creditCvvField.clearFocus();
				cardCvv = creditCvvField.getText().toString();
			}

			//card holder name string check
			if (creditCardNameField.getText().toString().equalsIgnoreCase("")) {
				creditCardNameField.requestFocus();
				creditCardNameField .setError(getString(R.string.cardname_validation));
				return;
			} else {
				creditCardNameField.setError(null);
				creditCardNameField.clearFocus();
				cardHolderName = creditCardNameField.getText().toString();
			}
		}
		
		// The number check runs after all detail checks, so a number CardNumberWatcher rejects is
		// reported only once the other fields pass. On failure the brand icon is removed as well.
		CardNumberWatcher cardWatch = new CardNumberWatcher(creditCardNoField
				.getText().toString());
		if (!cardWatch.isValid()) {
			// Alert and focus
			creditCardNoField.setError(getString(R.string.cardno_validation));
			creditCardNoField.requestFocus();
			creditCardNoField.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
			return;
		} else {
			creditCardNoField.clearFocus();
			creditCardNoField.setError(null);
		}

		// Turns the chosen four-digit year into a two-digit one by parsing with "yyyy" and
		// formatting with "yy", so the last two digits of the year are sent. On the Maestro path
		// the year field may be empty. The parse then throws, the exception is printed, and
		// cardExpiryYear keeps the empty string set earlier.
		dateFormat = new SimpleDateFormat("yyyy");
		try {
			calendar.setTime(dateFormat.parse(creditExpiryYearField.getText()
					.toString()));
			dateFormat = new SimpleDateFormat("yy");
			dateFormat.parse(dateFormat.format(calendar.getTime()));
			cardExpiryYear = dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Clears errors once more right before sending, then builds the request with mode "1".
		clearFieldErrors();
		// Initiate payment
		submitCardPayment("1");
	}

	/**
	 * Follows the same check order as validateCreditCard, but uses the debit fields and
	 * debitCardTypes and submits mode "2". One difference: a non-empty number has its error
	 * cleared and focus dropped at once, before the length check.
	 */
	private void validateDebitCard() {
		cardDetailsSkipped = false;
		if(debitCardNoField.getText().toString().equalsIgnoreCase("")) {
			debitCardNoField.setError(getString(R.string.cardno_validation));
			debitCardNoField.requestFocus();
			debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}else {
			debitCardNoField.setError(null);
			debitCardNoField.clearFocus();
			cardNumber = debitCardNoField.getText().toString();
		}
		if (debitCardNoField.getText().toString().equalsIgnoreCase("") ||
				debitCardNoField.getText().toString().length() <= 8) {
			debitCardNoField.setError(getString(R.string.cardno_support_validation));
			debitCardNoField.requestFocus();
			debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			return;
		}

		final CardType cardType = CardType.fromNumber(debitCardNoField.getText().toString());
		final BitmapDrawable drawable = new BitmapDrawable(getResources(),
				cardType.getIcon(appContext));
		debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

		// The debit gateway code comes from a contains-match of the brand label against debit type
		// names; the last match wins and no match leaves null.
		for(int i=0;i<debitCardTypes.size();i++) {
			if(((ABPaymentCardType)debitCardTypes.get(i)).getPayTypeName().contains(cardType.label)){
				cardTypeCode = ((ABPaymentCardType)debitCardTypes.get(i)).getCiti_PG_Code();
			}
		}

		// Maestro cards need no expiry, cvv or card holder name
		if ((cardType == CardType.MAESTRO) && (cardTypeCode != null)) {
			debitCardNoField.setError(null);
			debitCardNoField.clearFocus();
			cardDetailsSkipped = true;
			cardCvv = "";
			cardExpiryYear = "";
			cardExpiryMonth = "";
			cardHolderName = "";
		}

		if (!cardDetailsSkipped) {
			if (debitExpiryMonthField.getText().toString().equalsIgnoreCase("")) {
				// Alert and focus
				debitExpiryMonthField.setError(getString(R.string.expiremonth_validation));
				return;
			} else {
				debitExpiryMonthField.setError(null);
				cardExpiryMonth = debitExpiryMonthField.getText().toString();
			}

			if (debitExpiryYearField.getText().toString().equalsIgnoreCase("")) {
				// Alert and focus
				debitExpiryYearField.setError(getString(R.string.expireyear_validation));
				return;
			} else {
				debitExpiryYearField.setError(null);
			}

			//cvv and length check 3
			if (debitCvvField.getText().toString().equalsIgnoreCase("") ||
					debitCvvField.getText().toString().length() < 3) {
				debitCvvField.requestFocus();
				debitCvvField.setError(getString(R.string.cvv_validation));
				return;
			} else {
				debitCvvField.setError(null);
				debitCvvField.clearFocus();
				cardCvv = debitCvvField.getText().toString();
			}

			//card holder name string check
			if (debitCardNameField.getText().toString().equalsIgnoreCase("")) {
				debitCardNameField.requestFocus();
				debitCardNameField .setError(getString(R.string.cardname_validation));
				return;
			} else {
				debitCardNameField.setError(null);
				debitCardNameField.clearFocus();
				cardHolderName = debitCardNameField.getText().toString();
			}
		}

		CardNumberWatcher cardWatch = new CardNumberWatcher(debitCardNoField
				.getText().toString());
		if (!cardWatch.isValid()) {
			// Alert and focus
			debitCardNoField.requestFocus();
			debitCardNoField.setError(getString(R.string.cardno_validation));
			debitCardNoField.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
			return;
		} else {
			debitCardNoField.setError(null);
			debitCardNoField.clearFocus();
		}

		// Reduces the debit expiry year to two digits in the same way as the credit path. A parse
		// failure leaves cardExpiryYear at its earlier value.
		dateFormat = new SimpleDateFormat("yyyy");
		try {
			calendar.setTime(dateFormat.parse(debitExpiryYearField.getText()
					.toString()));
			dateFormat = new SimpleDateFormat("yy");
			dateFormat.parse(dateFormat.format(calendar.getTime()));
			cardExpiryYear = dateFormat.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Initiate payment
		submitCardPayment("2");
	}
	
	/**
	 * Resets error and focus on all ten card fields, whichever section is open, without touching
	 * their text.
	 */
	private void clearFieldErrors() {
		creditCardNoField.setError(null);
		creditCardNoField.clearFocus();
		creditCardNameField.setError(null);
		creditCardNameField.clearFocus();
		creditCvvField.setError(null);
		creditCvvField.clearFocus();
		creditExpiryMonthField.setError(null);
		creditExpiryMonthField.clearFocus();
		creditExpiryYearField.setError(null);
		creditExpiryYearField.clearFocus();
		debitCardNoField.setError(null);
		debitCardNoField.clearFocus();
		debitCardNameField.setError(null);
		debitCardNameField.clearFocus();
		debitCvvField.setError(null);
		debitCvvField.clearFocus();
		debitExpiryMonthField.setError(null);
		debitExpiryMonthField.clearFocus();
		debitExpiryYearField.setError(null);
		debitExpiryYearField.clearFocus();
	}

	/**
	 * Net banking needs two things: the bank label must differ from the prompt text, and
	 * selectedBank must have a name. Otherwise the prompt is shown as a message. The gateway code
	 * is found by an exact, case-insensitive match of the label text against netBankingTypes
	 * names, with the last match winning. Card fields are sent as empty strings.
	 */
	private void submitNetBankingPayment(String paymentMode){
		this.paymentMode = paymentMode;
		if (selectedBankTextView.getText().toString().equalsIgnoreCase(getString(R.string.selectBank_prompt))) {
			showMessageDialog(getString(R.string.selectBank_prompt));
			return;
		}
		if (this.selectedBank != null) {


			if (this.selectedBank.getPayTypeName() != null) {
				for (int i = 0; i < netBankingTypes.size(); i++) {
					if (selectedBankTextView.getText().toString().equalsIgnoreCase(((ABPaymentCardType) netBankingTypes.get(i)).getPayTypeName())) {
						cardTypeCode = ((ABPaymentCardType) netBankingTypes.get(i)).getCiti_PG_Code();
					}
				}

				// Email and mobile come from the first passenger only, so at least one passenger
				// must be present.
				ABPassengerInfo passengerInfo = passengerDetails.get(0);
				paymentRequest = new ABPaymentRequest();
				paymentRequest.setBoardingPointId(searchData.getBoardingmapid());
				paymentRequest.setSource_ID(searchData.getSourceid());
				paymentRequest.setDestination_ID(searchData.getDestinationid());
				paymentRequest.setJdate(seatListResponse.getJourneyDate());

				paymentRequest.setCardNumber("");
				paymentRequest.setCvv("");
				paymentRequest.setEmailID(passengerInfo.getEmail());
				paymentRequest.setExpdate("");
				paymentRequest.setKey("");
				paymentRequest.setMobileNo(passengerDetails.get(0).getMobilenumber());
				paymentRequest.setNameOnCard("");
				// The passenger count is sent as text; three passengers give "3".
				paymentRequest.setNoOfPassengers("" + passengerDetails.size());
				paymentRequest.setPaymentMode(this.paymentMode);
				paymentRequest.setCardtype(cardTypeCode);
				paymentRequest.setSeatTemplateIds(seatTemplateIds.toString());

				// An empty string is sent when the seat layout response has no unique id, so the
				// field is never null.
				if (this.seatListResponse.getSeatLayoutUniqueId() != null)
					paymentRequest.setSeatLayoutUniqueId(this.seatListResponse.getSeatLayoutUniqueId());
				else
					paymentRequest.setSeatLayoutUniqueId("");

				paymentRequest.setSelectedSeatFares(selectedSeatFares.toString());
				paymentRequest.setSelectedSeatType(selectedSeatTypes.toString());
				paymentRequest.setServiceId(serviceDetails.getServiceKey());
				paymentRequest.setService_taxes(serviceTaxes.toString());
				passengerRequests = new ArrayList<>();

				// Each passenger's full name is split on runs of whitespace, commas and dots. The
				// first token becomes the adult name and the rest, joined with single spaces, the
				// last name. For example, "first middle.last" gives "first" and "middle last", and
				// a one-token name gives an empty last name. A name that starts with a separator
				// yields an empty first token, so the adult name is empty.
				for (int i = 0; i < passengerDetails.size(); i++) {
					passengerRequest = new PassengerRequestModel();
					passengerRequest.setGender(passengerDetails.get(i).getGender());
					passengerRequest.setAdultage(passengerDetails.get(i).getAge());

					final String[] nameParts = passengerDetails.get(i).getFullname().split("[\\s,.]+");
					passengerRequest.setAdultname(nameParts[0]);
					if (nameParts.length != 1) {
						try {
							StringBuilder lastName = new StringBuilder();
							for (int j = 1; j < nameParts.length; j++) {
								lastName.append(nameParts[j]);
								if (j < nameParts.length - 1)
									lastName.append(" ");
							}
							passengerRequest.setLastname(lastName.toString());
						} catch (Exception e) {
							e.printStackTrace();
							passengerRequest.setLastname(nameParts[1]);
						}
					} else
						passengerRequest.setLastname("");
					passengerRequests.add(this.passengerRequest);
				}
				paymentRequest.setPassengers(passengerRequests);
				paymentRequest.setWalletcheck("");
				paymentRequest.setSelectedSeats(selectedSeats.toString());
				// Progress is shown before the call; onPayment and onPaymentError both dismiss it.
				showProgress();
				BookingApiClient.getInstance(this).makePayment(paymentRequest, this);
			}else
				showMessageDialog(getString(R.string.selectBank_prompt));
		}else
			showMessageDialog(getString(R.string.selectBank_prompt));
	}

	/**
	 * Shared by cash card (mode "4") and wallet (mode "5"); each uses its own pick and its
	 * gateway code.
	 */
	private void submitCashCardPayment(String paymentMode){
		this.paymentMode = paymentMode;
		paymentRequest = new ABPaymentRequest();
		// The wallet flag picks selectedWallet, otherwise the cash card pick is used. The code
		// sent is the picked card's own gateway code, so no name lookup is needed. If nothing is
		// picked or the pick has no name, the message matches whichever flag is set.
		ABPaymentCardType selectedCard = walletSelected ? selectedWallet : this.selectedCashCard;
		if (selectedCard != null) {
			if (selectedCard.getPayTypeName() != null) {

				ABPassengerInfo passengerInfo = passengerDetails.get(0);
				paymentRequest = new ABPaymentRequest();
				paymentRequest.setBoardingPointId(searchData.getBoardingmapid());
				paymentRequest.setSource_ID(searchData.getSourceid());
				paymentRequest.setDestination_ID(searchData.getDestinationid());
				paymentRequest.setJdate(seatListResponse.getJourneyDate());

				paymentRequest.setCardNumber("");
				paymentRequest.setCvv("");
				paymentRequest.setEmailID(passengerInfo.getEmail());
				paymentRequest.setExpdate("");
				paymentRequest.setKey("");
				paymentRequest.setMobileNo(passengerDetails.get(0).getMobilenumber());
				paymentRequest.setNameOnCard("");
				paymentRequest.setNoOfPassengers("" + passengerDetails.size());
				paymentRequest.setPaymentMode(this.paymentMode);
				paymentRequest.setCardtype(selectedCard.getCiti_PG_Code());
				paymentRequest.setSeatTemplateIds(seatTemplateIds.toString());

				if (this.seatListResponse.getSeatLayoutUniqueId() != null)
					paymentRequest.setSeatLayoutUniqueId(this.seatListResponse.getSeatLayoutUniqueId());
				else
					paymentRequest.setSeatLayoutUniqueId("");

				paymentRequest.setSelectedSeatFares(selectedSeatFares.toString());
				paymentRequest.setSelectedSeatType(selectedSeatTypes.toString());
				paymentRequest.setServiceId(serviceDetails.getServiceKey());
				paymentRequest.setService_taxes(serviceTaxes.toString());
				passengerRequests = new ArrayList<>();

				for (int i = 0; i < passengerDetails.size(); i++) {
					passengerRequest = new PassengerRequestModel();
					passengerRequest.setGender(passengerDetails.get(i).getGender());
					passengerRequest.setAdultage(passengerDetails.get(i).getAge());

					final String[] nameParts = passengerDetails.get(i).getFullname().split("[\\s,.]+");
					passengerRequest.setAdultname(nameParts[0]);
					if (nameParts.length != 1) {
						try {
							StringBuilder lastName = new StringBuilder();
							for (int j = 1; j < nameParts.length; j++) {
								lastName.append(nameParts[j]);
								if (j < nameParts.length - 1)
									lastName.append(" ");
							}
							passengerRequest.setLastname(lastName.toString());
						} catch (Exception e) {
							e.printStackTrace();
							passengerRequest.setLastname(nameParts[1]);
						}
					} else
						passengerRequest.setLastname("");
					passengerRequests.add(this.passengerRequest);
				}
				paymentRequest.setPassengers(passengerRequests);
				paymentRequest.setWalletcheck("");
				paymentRequest.setSelectedSeats(selectedSeats.toString());
				showProgress();
				BookingApiClient.getInstance(this).makePayment(paymentRequest, this);
			}else {
                if(cashCardSelected)
				    showMessageDialog(getString(R.string.select_cashcard));
                if(walletSelected)
                    showMessageDialog(getString(R.string.select_wallet));
			}
		}else {
            if(cashCardSelected)
                showMessageDialog(getString(R.string.select_cashcard));
            if(walletSelected)
                showMessageDialog(getString(R.string.select_wallet));
        }
	}

	/**
	 * Builds the card request from the values the validators stored. The expiry is the month text
	 * followed by the two-digit year, so month "07" and year "31" give "0731". On the Maestro path
	 * both parts are empty, so the expiry sent is "". The remaining fields and the passenger list
	 * are built as in the other submit methods.
	 */
	private void submitCardPayment(String paymentMode){
	this.paymentMode = paymentMode;
	paymentRequest = new ABPaymentRequest();
	ABPassengerInfo passengerInfo = passengerDetails.get(0);
	paymentRequest.setBoardingPointId(searchData.getBoardingmapid());
	paymentRequest.setSource_ID(searchData.getSourceid());
	paymentRequest.setDestination_ID(searchData.getDestinationid());
	paymentRequest.setCardNumber(cardNumber);
	paymentRequest.setCvv(cardCvv);
	paymentRequest.setEmailID(passengerInfo.getEmail());
	paymentRequest.setExpdate(cardExpiryMonth + cardExpiryYear);
	paymentRequest.setKey("");
	paymentRequest.setJdate(seatListResponse.getJourneyDate());
	paymentRequest.setMobileNo(passengerDetails.get(0).getMobilenumber());
	paymentRequest.setNameOnCard(cardHolderName);
	paymentRequest.setNoOfPassengers("" + passengerDetails.size());
	paymentRequest.setPaymentMode(this.paymentMode);
	paymentRequest.setCardtype(cardTypeCode);
	paymentRequest.setSeatTemplateIds(seatTemplateIds.toString());

	if(this.seatListResponse.getSeatLayoutUniqueId() != null)
	paymentRequest.setSeatLayoutUniqueId(this.seatListResponse.getSeatLayoutUniqueId());
    else
    paymentRequest.setSeatLayoutUniqueId("");

	paymentRequest.setSelectedSeatFares(selectedSeatFares.toString());
	paymentRequest.setSelectedSeatType(selectedSeatTypes.toString());
	paymentRequest.setServiceId(serviceDetails.getServiceKey());
	paymentRequest.setService_taxes(serviceTaxes.toString());
	passengerRequests = new ArrayList<>();

	for (int i = 0; i < passengerDetails.size(); i++) {
	passengerRequest = new PassengerRequestModel();
	passengerRequest.setGender(passengerDetails.get(i).getGender());
	passengerRequest.setAdultage(passengerDetails.get(i).getAge());

	// Uses the same name split as the other submit methods: the first token is the adult name and
	// the remaining tokens, joined by spaces, form the last name.
	final String[] nameParts = passengerDetails.get(i).getFullname().split("[\\s,.]+");
	passengerRequest.setAdultname(nameParts[0]);
	if (nameParts.length != 1) {
        try {
            StringBuilder lastName = new StringBuilder();
            for (int j = 1; j < nameParts.length; j++) {
                lastName.append(nameParts[j]);
                if (j < nameParts.length - 1)
                    lastName.append(" ");
            }
            passengerRequest.setLastname(lastName.toString());
        }catch (Exception e){
            e.printStackTrace();
            passengerRequest.setLastname(nameParts[1]);
        }
	} else
		passengerRequest.setLastname("");
	passengerRequests.add(this.passengerRequest);
			}
			paymentRequest.setPassengers(passengerRequests);
			paymentRequest.setJdate(seatListResponse.getJourneyDate());
			paymentRequest.setWalletcheck("");
			paymentRequest.setSelectedSeats(selectedSeats.toString());

			showProgress();
			BookingApiClient.getInstance(this).makePayment(paymentRequest, this);
	}

	/**
	 * Clears the details-expanded state and arrow if set, then jumps to the top and on to the top
	 * of paymentCompleteLayout. The position comes from getTop, which is relative to that view's
	 * parent.
	 */
	private final void scrollToTop() {
		if (detailsExpanded) {
			downArrowImage.setImageResource(R.drawable.payment_downarrow);
			detailMainLayout.setBackgroundResource(R.color.white);
			detailsExpanded = false;
		}
		scrollView.scrollTo(0, 0);
		int top = paymentCompleteLayout.getTop();
		scrollView.scrollTo(0, top);
	}

	/**
	 * Rebuilds the five per-seat strings from scratch. They are filled only when the passenger
	 * count equals the seat count, which pairs passenger i with seat i for the child-fare check.
	 * On a mismatch all five stay empty and are still sent in the request.
	 */
	private void prepareJourneyData() {
		selectedSeatFares = new StringBuilder();
		serviceTaxes = new StringBuilder();
		selectedSeatTypes = new StringBuilder();
		selectedSeats = new StringBuilder();
		serviceTaxes = new StringBuilder();
		selectedSeatTypes = new StringBuilder();
		seatTemplateIds = new StringBuilder();
		if (passengerDetails.size() == seatListRaw.size()) {
			for (int i = 0; i < seatListRaw.size(); i++) {
				// each seat entry is a bracketed, comma separated list of seat attributes
				splitFields = Arrays.asList(((String) seatListRaw.get(i)).replaceAll("\\ |\\[|\\]", "").split(","));
				selectedSeats.append((String) splitFields.get(0));
				if (splitFields.get(6) != null) {
					// When the service's isRTC value matches the isRTC resource and the
					// passenger's age is below the RTCchildAge resource, field 12 is used as the
					// fare instead of field 6. Both ages are parsed as integers, so each passenger
					// age must be a numeric string.
					if (serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
						if (Integer.parseInt(passengerDetails.get(i).getAge())
								< Integer.parseInt(getString(R.string.RTCchildAge))) {
							selectedSeatFares.append((String) splitFields.get(12));
						} else {
							selectedSeatFares.append((String) splitFields.get(6));
						}
					} else {
						selectedSeatFares.append((String) splitFields.get(6));
					}
				}
				if (splitFields.get(8) != null) {
					serviceTaxes.append((String) splitFields.get(8));
				}
				if (splitFields.get(3) != null) {
					selectedSeatTypes.append((String) splitFields.get(3));
				}
				if (splitFields.get(7) != null) {
					seatTemplateIds.append((String) splitFields.get(7));
				}
				// Commas go between entries but not after the last one, so two seats give "A1,A2"
				// and each string keeps one value per seat.
				if (i != seatListRaw.size() - 1) {
					selectedSeats.append(",");
					serviceTaxes.append(",");
					selectedSeatFares.append(",");
					selectedSeatTypes.append(",");
					seatTemplateIds.append(",");
				}
			}
		}
		// Any failure while parsing the journey date is caught and ignored, so a malformed jdate
		// does not stop the screen from loading.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendar.setTime(dateFormat.parse(searchData.getJdate()));
			dateFormat = new SimpleDateFormat("yy-MMM-dd");
			Date journeyDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
			String formattedDate = dateFormat.format(calendar.getTime());
			dateFormat = new SimpleDateFormat("EEEE");
			dateFormat.format(journeyDate);
			String[] dateParts = formattedDate.split("-");
			String day = dateParts[2];
			String month = dateParts[1];
		} catch (Exception e) {
		}
		// Loads the payment types, then draws the sections with all flags false, which leaves
		// every method collapsed, then shows the payment area and schedules the tile grids. A
		// failure here is swallowed, and the screen stays without tiles.
		try {
			loadPaymentCards();
			updatePaymentSections();
			try {
				paymentCompleteLayout.setVisibility(View.VISIBLE);
				registerLayoutListener();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a new dialog on each call and does nothing if the activity is finishing. A tapped
	 * item goes into the credit field when creditSelected is set and into the debit field when
	 * debitSelected is set. With neither set, the dialog simply closes without writing anything.
	 */
	private void showExpiryPicker(String title){
		if (!isFinishing()) {
			popupTitle = title;
			popupDialog = new Dialog(ABFinalPaymentActivity.this);
			popupDialog.setContentView(R.layout.popup_list);
			popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			TextView popupTitleLabel = (TextView) popupDialog.findViewById(R.id.titleTextView);
			ListView popupList = (ListView) popupDialog.findViewById(R.id.lv);

			if (popupDialog.isShowing())
				popupDialog.dismiss();
			if (popupTitle.equalsIgnoreCase(getString(R.string.expirymonth))) {
				popupList.setAdapter(monthAdapter);
			} else if (popupTitle.equalsIgnoreCase(getString(R.string.expiryyear))) {
				popupList.setAdapter(yearAdapter);
			}

			popupTitleLabel.setText(popupTitle);
			popupDialog.setCancelable(true);
			popupDialog.show();

			popupList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View v, int position,long id) {
					String item = (String) parent.getItemAtPosition(position);
					if (popupTitle.equalsIgnoreCase(getString(R.string.expirymonth))){
						if(creditSelected)
						creditExpiryMonthField.setText(item);
						if(debitSelected)
							debitExpiryMonthField.setText(item);
					}
					else if (popupTitle.equalsIgnoreCase(getString(R.string.expiryyear))){
						if(creditSelected)
						creditExpiryYearField.setText(item);
						if(debitSelected)
							debitExpiryYearField.setText(item);
					}
					popupDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Shows a plain message whose OK button only closes the dialog. Tapping outside does not close
	 * it, and nothing is shown while the activity is finishing.
	 */
	private void showMessageDialog(String message) {
		if (!isFinishing()) {
			messageDialog = new AlertDialog.Builder(this).create();
			messageDialog.setMessage(appUtils.createLightSpannable(message));
			messageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					messageDialog.dismiss();
				}
			});
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();
		}
	}

	/**
	 * Shows a payment failure. OK opens the search screen with FLAG_ACTIVITY_CLEAR_TOP, passes
	 * whatever searchBundle currently holds, and finishes this screen. Tapping outside does not
	 * close the dialog.
	 */
	private void showFailureDialog(String message){
		if (!isFinishing()) {
			errorDialog = new AlertDialog.Builder(this).create();
			errorDialog.setMessage(appUtils.createLightSpannable(message));
			errorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					errorDialog.dismiss();
					Intent intent = new Intent(ABFinalPaymentActivity.this,ABSearchBusActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("searchInfo", searchBundle);
					startActivity(intent);
					finish();
				}
			});
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
		}
	}

	/**
	 * Moves on only when the status equals "Success" ignoring case and the order id is non-null
	 * and non-empty. In that case the search, service, seats, passengers, request and response go
	 * to the next booking screen under "paymentInfo", and this screen finishes. A status of
	 * exactly "fail", any other status, or a missing order id shows the failure dialog with the
	 * response message, or the default text if the message is null. A null response always shows
	 * the default text.
	 */
	@Override
	public void onPayment(ABPaymentResponse paymentResponse) {
		dismissProgress();
		if (paymentResponse != null && paymentResponse.getStatus() != null && paymentResponse.getStatus().equals("fail")) {
			showFailureDialog(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
		} else {
			if(paymentResponse != null) {
				if("Success".equalsIgnoreCase(paymentResponse.getStatus())) {
                if(paymentResponse.getOrder_id() != null) {
                    if(!paymentResponse.getOrder_id().equals("")){
                        searchBundle = new Bundle();
                        searchBundle.putSerializable("Search", searchData);
                        searchBundle.putSerializable("Service", serviceDetails);
                        searchBundle.putSerializable("ServiceDetails", seatListResponse);
                        searchBundle.putString("SeatList", selectedSeats.toString());
                        searchBundle.putSerializable("PassengerDetailList", passengerDetails);
                        searchBundle.putSerializable("ABPaymentResponse", paymentResponse);
                        searchBundle.putSerializable("ABPaymentRequest", paymentRequest);
                        searchBundle.putSerializable("ServiceNo", serviceNumber);
                        Intent intent = new Intent(ABFinalPaymentActivity.this, ABPaymentActivity_new.class);
                        intent.putExtra("paymentInfo", searchBundle);
                        startActivity(intent);
                        finish();
                    }else
                        showFailureDialog(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
                }else
                    showFailureDialog(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
                    }else
					showFailureDialog(paymentResponse.getMessage() != null ? paymentResponse.getMessage() : getString(R.string.payment_failure_message));
				} else
					showFailureDialog(getString(R.string.payment_failure_message));
			}
	}

	/**
	 * The error text from the client is not shown. The message depends only on whether appUtils
	 * reports a network, choosing between a generic error and a no-connection notice.
	 */
	@Override
	public void onPaymentError(String msg) {
 	 dismissProgress();
 	 if (appUtils.isNetworkAvailable())
            showMessageDialog(getString(R.string.something_went_wrong));
 	 else
            showMessageDialog(getString(R.string.no_internet_connection));
 	 }

	/**
	 * Reads every stored ABPaymentCardType and sorts each row into a list by comparing its type
	 * with the cash card, wallet, credit card, debit card and net banking resource strings,
	 * ignoring case. Rows of any other type are dropped. The name builders that follow join each
	 * list's pay type names with ", ". Finally the method registers the layout listener that draws
	 * the grids.
	 */
	void loadPaymentCards() {
		List list;
		try {
			list = SugarRecord.listAll(ABPaymentCardType.class);
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		for (ABPaymentCardType paymentCardType : (List<ABPaymentCardType>) list) {
			if(paymentCardType.getType().equalsIgnoreCase(getString(R.string.cashcards))){
				cashCardTypes.add(paymentCardType);
			}else
			if(paymentCardType.getType().equalsIgnoreCase(getString(R.string.wallet))){
				walletTypes.add(paymentCardType);
			}else
			if(paymentCardType.getType().equalsIgnoreCase(getString(R.string.creditcard))){
				creditCardTypes.add(paymentCardType);
			}else
			if(paymentCardType.getType().equalsIgnoreCase(getString(R.string.debitcard))){
				debitCardTypes.add(paymentCardType);
			}else
			if(paymentCardType.getType().equalsIgnoreCase(getString(R.string.netbanking))){
				netBankingTypes.add(paymentCardType);
			}
		}
		if(cashCardTypes != null && cashCardTypes.size() > 0){
			cashCardNames = new StringBuilder();
			for(int i=0;i<cashCardTypes.size();i++){
				if(cashCardNames.indexOf(((ABPaymentCardType)cashCardTypes.get(i)).getPayTypeName()) <= 0) {
					cashCardNames.append(((ABPaymentCardType) cashCardTypes.get(i)).getPayTypeName());
					if(i != cashCardTypes.size()-1)
						cashCardNames.append(", ");
				}
			}
		}

		if(walletTypes != null && walletTypes.size() > 0){
			walletNames = new StringBuilder();
			for(int i=0;i<walletTypes.size();i++){
				if(walletNames.indexOf(((ABPaymentCardType)walletTypes.get(i)).getPayTypeName()) <= 0) {
					walletNames.append(((ABPaymentCardType) walletTypes.get(i)).getPayTypeName());
					if(i != walletTypes.size()-1)
						walletNames.append(", ");
				}
			}
		}

		if(creditCardTypes != null && creditCardTypes.size() > 0){
			creditCardNames = new StringBuilder();
			for(int i=0;i<creditCardTypes.size();i++){
				if(creditCardNames.indexOf(((ABPaymentCardType)creditCardTypes.get(i)).getPayTypeName()) <= 0) {
					creditCardNames.append(((ABPaymentCardType) creditCardTypes.get(i)).getPayTypeName());
					if(i != creditCardTypes.size()-1)
						creditCardNames.append(", ");
				}
			}
		}

		if(debitCardTypes != null && debitCardTypes.size() > 0){
			debitCardNames = new StringBuilder();
			for(int i=0;i<debitCardTypes.size();i++){
				if(debitCardNames.indexOf(((ABPaymentCardType)debitCardTypes.get(i)).getPayTypeName()) <= 0) {
					debitCardNames.append(((ABPaymentCardType) debitCardTypes.get(i)).getPayTypeName());
					if(i != debitCardTypes.size()-1)
						debitCardNames.append(", ");
				}
			}
		}

		String cashcardNameStr = cashCardNames.toString();
		if(cashcardNameStr.length() > 0 && cashcardNameStr.substring(cashcardNameStr.length() - 1).equalsIgnoreCase(",")){
			cashcardNameStr.substring(0, cashcardNameStr.length()-1);
		}
		String walletNameStr = walletNames.toString();
		if(walletNameStr.length() > 0 && walletNameStr.substring(walletNameStr.length() - 1).equalsIgnoreCase(",")){
			walletNameStr.substring(0, walletNameStr.length()-1);
		}
		String creditNameStr = creditCardNames.toString();
		if(creditNameStr.length() > 0 && creditNameStr.substring(creditNameStr.length() - 1).equalsIgnoreCase(",")){
			creditNameStr.substring(0, creditNameStr.length()-1);
		}
		String debitNameStr = debitCardNames.toString();
		if(debitNameStr.length() > 0 && debitNameStr.substring(debitNameStr.length() - 1).equalsIgnoreCase(",")){
			debitNameStr.substring(0, debitNameStr.length()-1);
		}

		registerLayoutListener();
	}

	/**
	 * Waits for the first layout pass so walletLayout has a measured width, and removes itself
	 * first so each registration runs only once. Tile width is one third of that width minus 35; a
	 * width of 1080 gives 360 - 35 = 325. Tile height is 10.416666% of the screen height minus 10;
	 * a height of 1920 gives about 189.99, which becomes 189 when cast. It then builds all three
	 * grids.
	 */
	private void registerLayoutListener()  {
		ViewTreeObserver observer = walletLayout.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				walletLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					float widthPixels = walletLayout.getMeasuredWidth();
					float heightPixels = walletLayout.getMeasuredHeight();
					tileWidth = widthPixels / columnCount;
					tileWidth = tileWidth - 35;

				try {
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					float height = metrics.heightPixels;
					tileHeight = (10.416666f * height) / 100;
					tileHeight = tileHeight - 10;

					populateCashCards();
					populateWallets();
					populatePopularBanks();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Lays out cash card tiles in rows of three. Rows are ceil(n / 3), so 4 cards give 2 rows with
	 * 6 slots. Slots past the last card are added as empty, invisible tiles, so the last row keeps
	 * full-width spacing. Each real tile holds a check image at weight 0.2 and a logo at weight
	 * 0.8, both tagged with their card type.
	 */
	private void populateCashCards() {
		LinearLayout[] cashCardRows ;
		cardIndex =0;

		if (cashCardTypes.size() > 0) {
			cashCardMainLayout.removeAllViews();
			rowCount = (int) Math.ceil((float) cashCardTypes.size()/ columnCount);
			cashCardRows = new LinearLayout[rowCount];
			CardView[] cashCardRowChild = new CardView[rowCount * columnCount];
			LinearLayout.MarginLayoutParams params = null;
			ImageLoaderView[] cardImage = new ImageLoaderView[cashCardTypes.size()];

			for (int i = 0; i < rowCount; i++) {
				cashCardRows[i] = new LinearLayout(getApplicationContext());
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, cardMargin.intValue(), 0, 0);
				cashCardRows[i].setOrientation(LinearLayout.HORIZONTAL);
				cashCardRows[i].setLayoutParams(params);
				for (int j = 0; j < columnCount; j++) {
					cashCardRowChild[cardIndex] = new CardView(
							getApplicationContext());
					params = new LinearLayout.LayoutParams((int) tileWidth,(int) tileHeight);
                    // The last tile in a row has no right margin so the row fits the width used
                    // for tileWidth.
                    if(j ==  (columnCount -1))
                        params.setMargins(5,5,0,5);
                    else
                    params.setMargins(5,5,5,5);
					cashCardRowChild[cardIndex].setLayoutParams(params);
					cashCardRowChild[cardIndex].setRadius(2);
					cashCardRowChild[cardIndex]
							.setContentPadding(10, 10, 10, 10);
					cashCardRowChild[cardIndex].setCardBackgroundColor(getResources().getColor(R.color.white));
					if (cardIndex < cashCardTypes.size()) {
						//children
						final LinearLayout linearLayout  = new LinearLayout(getApplicationContext());
						linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

						ImageView checkBoxImage = new ImageView(getApplicationContext());
						checkBoxImage.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.2f));
						// The check mark is restored from selectedCashCard by name when the grid
						// is rebuilt, so a pick survives a redraw.
						if(selectedCashCard == null)
							checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
						else
						if(selectedCashCard.getPayTypeName().equalsIgnoreCase(((ABPaymentCardType)cashCardTypes.get(cardIndex)).getPayTypeName()))
							checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
						else
							checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));

						checkBoxImage.setTag(cashCardTypes.get(cardIndex));

						cardImage[cardIndex] = new ImageLoaderView(getApplicationContext(),((ABPaymentCardType)cashCardTypes.get(cardIndex)).getPayTypeLogo());
						cardImage[cardIndex].setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.8f));
						cardImage[cardIndex].setPadding(5,0,0,0);
						cardImage[cardIndex].setVerticalGravity(Gravity.CENTER_VERTICAL);
						cardImage[cardIndex].setTag(cashCardTypes.get(cardIndex));

						cashCardRowChild[cardIndex].setTag(cashCardTypes.get(cardIndex));

						linearLayout.addView(checkBoxImage);
						linearLayout.addView(cardImage[cardIndex]);
						cashCardRowChild[cardIndex].addView(linearLayout);

						cashCardRows[i].setId(i);
						cashCardRows[i].addView(cashCardRowChild[cardIndex]);

						// Walks every row and tile of the grid, which is the tile's parent's
						// parent, and compares names. The tile whose name matches the tapped one
						// becomes selectedCashCard and is checked; all other tiles are unchecked.
						// Invisible placeholder tiles have no child layout and are skipped.
						cashCardRowChild[cardIndex].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								ABPaymentCardType selectedCard = (ABPaymentCardType) view.getTag();
								LinearLayout parentLayout =  (LinearLayout) view.getParent();
								LinearLayout gridLayout =  (LinearLayout)parentLayout.getParent();

								for(int i = 0; i < gridLayout.getChildCount(); i++){
									LinearLayout rowLayout= (LinearLayout) gridLayout.getChildAt(i);

								for(int j = 0; j< rowLayout.getChildCount(); j++){
									CardView tile = (CardView) rowLayout.getChildAt(j);
									LinearLayout childLayout = (LinearLayout) tile.getChildAt(0);
									if(childLayout != null){
										final ImageView checkImage = (ImageView) childLayout.getChildAt(0);
										ABPaymentCardType cardType = (ABPaymentCardType) checkImage.getTag();
										if(selectedCard.getPayTypeName().equalsIgnoreCase(cardType.getPayTypeName())) {
											selectedCashCard = cardType;
											checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
										}else
											checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
									}
								}

								}
							}
						});
						// cardIndex only advances for real tiles. Once it reaches the list size,
						// the remaining slots of the row take the placeholder branch.
						cardIndex++;
					} else if (cardIndex >= cashCardTypes.size()) {
						cashCardRows[i].addView(cashCardRowChild[cardIndex]);
						cashCardRowChild[cardIndex].setVisibility(View.INVISIBLE);
					}
				}
				cashCardMainLayout.addView(cashCardRows[i]);
			}
		}
	}

	/**
	 * Builds the wallet grid the same way as the cash card grid, with the same row count,
	 * placeholders and tile sizes. Taps store selectedWallet instead of selectedCashCard.
	 */
	private void populateWallets() {
		LinearLayout[] walletRows ;
		cardIndex = 0;

		if (walletTypes.size() > 0) {
			walletMainLayout.removeAllViews();
			rowCount = (int) Math.ceil((float) walletTypes.size()/ columnCount);
			walletRows = new LinearLayout[rowCount];
			CardView[] walletRowChild = new CardView[rowCount * columnCount];
			LinearLayout.MarginLayoutParams params = null;
			ImageLoaderView[] cardImage = new ImageLoaderView[walletTypes.size()];

			for (int i = 0; i < rowCount; i++) {
				walletRows[i] = new LinearLayout(getApplicationContext());
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, cardMargin.intValue(), 0, 0);
				walletRows[i].setOrientation(LinearLayout.HORIZONTAL);
				walletRows[i].setLayoutParams(params);
				for (int j = 0; j < columnCount; j++) {
					walletRowChild[cardIndex] = new CardView(
							getApplicationContext());
					params = new LinearLayout.LayoutParams((int) tileWidth,(int) tileHeight);
					if(j ==  (columnCount -1))
						params.setMargins(5,5,0,5);
					else
						params.setMargins(5,5,5,5);
					walletRowChild[cardIndex].setLayoutParams(params);
					walletRowChild[cardIndex].setRadius(2);
					walletRowChild[cardIndex]
							.setContentPadding(10, 10, 10, 10);
					walletRowChild[cardIndex].setCardBackgroundColor(getResources().getColor(R.color.white));
					if (cardIndex < walletTypes.size()) {
						//children
						final LinearLayout linearLayout  = new LinearLayout(getApplicationContext());
						linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

						ImageView checkBoxImage = new ImageView(getApplicationContext());
						checkBoxImage.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.2f));
						// Wallet tiles keep their own pick, which submitCashCardPayment reads for
						// mode "5".
						if(selectedWallet == null)
							checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
						else
						if(selectedWallet.getPayTypeName().equalsIgnoreCase(((ABPaymentCardType)walletTypes.get(cardIndex)).getPayTypeName()))
							checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
						else
							checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));

						checkBoxImage.setTag(walletTypes.get(cardIndex));

						cardImage[cardIndex] = new ImageLoaderView(getApplicationContext(),((ABPaymentCardType)walletTypes.get(cardIndex)).getPayTypeLogo());
						cardImage[cardIndex].setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.8f));
						cardImage[cardIndex].setPadding(5,0,0,0);
						cardImage[cardIndex].setVerticalGravity(Gravity.CENTER_VERTICAL);
						cardImage[cardIndex].setTag(walletTypes.get(cardIndex));

						walletRowChild[cardIndex].setTag(walletTypes.get(cardIndex));

						linearLayout.addView(checkBoxImage);
						linearLayout.addView(cardImage[cardIndex]);
						walletRowChild[cardIndex].addView(linearLayout);

						walletRows[i].setId(i);
						walletRows[i].addView(walletRowChild[cardIndex]);

						walletRowChild[cardIndex].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								ABPaymentCardType selectedCard = (ABPaymentCardType) view.getTag();
								LinearLayout parentLayout =  (LinearLayout) view.getParent();
								LinearLayout gridLayout =  (LinearLayout)parentLayout.getParent();

								for(int i = 0; i < gridLayout.getChildCount(); i++){
									LinearLayout rowLayout= (LinearLayout) gridLayout.getChildAt(i);

									for(int j = 0; j< rowLayout.getChildCount(); j++){
										CardView tile = (CardView) rowLayout.getChildAt(j);
										LinearLayout childLayout = (LinearLayout) tile.getChildAt(0);
										if(childLayout != null){
											final ImageView checkImage = (ImageView) childLayout.getChildAt(0);
											ABPaymentCardType cardType = (ABPaymentCardType) checkImage.getTag();
											// Matching is by name, ignoring case, so two wallet
											// types with the same name would both show as checked.
											if(selectedCard.getPayTypeName().equalsIgnoreCase(cardType.getPayTypeName())) {
												selectedWallet = cardType;
												checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
											}else
												checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
										}
									}

								}
							}
						});
						cardIndex++;
					} else if (cardIndex >= walletTypes.size()) {
						walletRows[i].addView(walletRowChild[cardIndex]);
						walletRowChild[cardIndex].setVisibility(View.INVISIBLE);
					}
				}
				walletMainLayout.addView(walletRows[i]);
			}
		}
	}

    /**
     * Keeps only the net banking types whose names match one of the six popular-bank resource
     * strings, in the order they appear in netBankingTypes. These are then laid out in the
     * three-column grid. Logos come from local drawables picked by the same name match, not from a
     * downloaded image.
     */
    private void populatePopularBanks() {
        LinearLayout[] netBankingRows ;
        cardIndex = 0;

        if (netBankingTypes.size() > 0) {
            popularBanks = new ArrayList();
            for(int i=0;i<netBankingTypes.size();i++){
                if(((ABPaymentCardType)netBankingTypes.get(i)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_axis))){
                    popularBanks.add(netBankingTypes.get(i));
                }else
                if(((ABPaymentCardType)netBankingTypes.get(i)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_hdfc))){
                    popularBanks.add(netBankingTypes.get(i));
                }else
                if(((ABPaymentCardType)netBankingTypes.get(i)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_icici))){
                    popularBanks.add(netBankingTypes.get(i));
                }else
                if(((ABPaymentCardType)netBankingTypes.get(i)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_kotak))){
                    popularBanks.add(netBankingTypes.get(i));
                }else
                if(((ABPaymentCardType)netBankingTypes.get(i)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_sbi))){
                    popularBanks.add(netBankingTypes.get(i));
                }else
                if(((ABPaymentCardType)netBankingTypes.get(i)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_citi))){
                    popularBanks.add(netBankingTypes.get(i));
                }
            }
        }
        if (popularBanks.size() > 0) {
            netBankPopularLayout.removeAllViews();
            rowCount = (int) Math.ceil((float) popularBanks.size()/ columnCount);
            netBankingRows = new LinearLayout[rowCount];
            CardView[] netbankRowChild = new CardView[rowCount * columnCount];
            LinearLayout.MarginLayoutParams params = null;
            ImageView[] cardImage = new ImageView[popularBanks.size()];

            for (int i = 0; i < rowCount; i++) {
                netBankingRows[i] = new LinearLayout(getApplicationContext());
                params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, cardMargin.intValue(), 0, 0);
                netBankingRows[i].setOrientation(LinearLayout.HORIZONTAL);
                netBankingRows[i].setLayoutParams(params);
                for (int j = 0; j < columnCount; j++) {
                    netbankRowChild[cardIndex] = new CardView(
                            getApplicationContext());
                    params = new LinearLayout.LayoutParams((int) tileWidth,(int) tileHeight);
                    if(j ==  (columnCount -1))
                        params.setMargins(5,5,0,5);
                    else
                        params.setMargins(5,5,5,5);
                    netbankRowChild[cardIndex].setLayoutParams(params);
                    netbankRowChild[cardIndex].setRadius(2);
                    netbankRowChild[cardIndex]
                            .setContentPadding(10, 10, 10, 10);
                    netbankRowChild[cardIndex].setCardBackgroundColor(getResources().getColor(R.color.white));
                    if (cardIndex < popularBanks.size()) {
                        //children
                        final LinearLayout linearLayout  = new LinearLayout(getApplicationContext());
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);

                        ImageView checkBoxImage = new ImageView(getApplicationContext());
                        checkBoxImage.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.2f));
                        // A bank that is already selected, whether from the incoming bundle or an
                        // earlier tap, is checked here, and the bank label is set to its name.
                        if(selectedBank == null)
                            checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
                        else if(selectedBank.getPayTypeName().equalsIgnoreCase(((ABPaymentCardType)popularBanks.get(cardIndex)).getPayTypeName())) {
                            checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
                            selectedBankTextView.setText(((ABPaymentCardType) popularBanks.get(cardIndex)).getPayTypeName());
                        }
                        else
                        checkBoxImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));

                        checkBoxImage.setTag(popularBanks.get(cardIndex));

                        cardImage[cardIndex] = new ImageView(getApplicationContext());
                        if(((ABPaymentCardType)popularBanks.get(cardIndex)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_axis))){
                            cardImage[cardIndex].setImageDrawable(getResources().getDrawable(R.drawable.ic_axisbank));
                        }else
                        if(((ABPaymentCardType) popularBanks.get(cardIndex)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_hdfc))){
                            cardImage[cardIndex].setImageDrawable(getResources().getDrawable(R.drawable.ic_hdfc));
                        }else
                        if(((ABPaymentCardType) popularBanks.get(cardIndex)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_icici))){
                            cardImage[cardIndex].setImageDrawable(getResources().getDrawable(R.drawable.ic_icici));
                        }else
                        if(((ABPaymentCardType) popularBanks.get(cardIndex)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_kotak))){
                            cardImage[cardIndex].setImageDrawable(getResources().getDrawable(R.drawable.ic_kotak));
                        }else
                        if(((ABPaymentCardType) popularBanks.get(cardIndex)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_sbi))){
                            cardImage[cardIndex].setImageDrawable(getResources().getDrawable(R.drawable.ic_sbicard));
                        }else
                        if(((ABPaymentCardType) popularBanks.get(cardIndex)).getPayTypeName().equalsIgnoreCase(getString(R.string.popular_citi))){
                            cardImage[cardIndex].setImageDrawable(getResources().getDrawable(R.drawable.ic_citibank));
                        }
                        cardImage[cardIndex].setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,0.8f));
                        cardImage[cardIndex].setPadding(5,0,0,0);
                        cardImage[cardIndex].setTag(popularBanks.get(cardIndex));

                        netbankRowChild[cardIndex].setTag(popularBanks.get(cardIndex));

                        linearLayout.addView(checkBoxImage);
                        linearLayout.addView(cardImage[cardIndex]);
                        netbankRowChild[cardIndex].addView(linearLayout);

                        netBankingRows[i].setId(i);
                        netBankingRows[i].addView(netbankRowChild[cardIndex]);

                        // Checks the tapped bank, stores it in selectedBank and copies its name
                        // into the bank label. submitNetBankingPayment relies on that label to
                        // find the gateway code and to tell that a choice was made.
                        netbankRowChild[cardIndex].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ABPaymentCardType selectedBankCard = (ABPaymentCardType) view.getTag();

                                LinearLayout parentLayout =  (LinearLayout) view.getParent();
                                LinearLayout gridLayout =  (LinearLayout)parentLayout.getParent();

                                for(int i = 0; i < gridLayout.getChildCount(); i++){
                                    LinearLayout rowLayout= (LinearLayout) gridLayout.getChildAt(i);

                                    for(int j = 0; j< rowLayout.getChildCount(); j++){
                                        CardView tile = (CardView) rowLayout.getChildAt(j);
                                        LinearLayout childLayout = (LinearLayout) tile.getChildAt(0);
                                        if(childLayout != null){
                                            final ImageView checkImage = (ImageView) childLayout.getChildAt(0);
                                            final ABPaymentCardType cardType = (ABPaymentCardType) checkImage.getTag();
                                            if(selectedBankCard.getPayTypeName().equalsIgnoreCase(cardType.getPayTypeName()))
                                                selectedBankTextView.setText(cardType.getPayTypeName());

                                            if(selectedBankCard.getPayTypeName().equalsIgnoreCase(cardType.getPayTypeName())) {
                                                selectedBank = cardType;
                                                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkboxselected));
                                            }else
                                                checkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox));
                                        }
                                    }
                                }
                            }
                        });
                        cardIndex++;
                    } else if (cardIndex >= popularBanks.size()) {
                        netBankingRows[i].addView(netbankRowChild[cardIndex]);
                        netbankRowChild[cardIndex].setVisibility(View.INVISIBLE);
                    }
                }
                netBankPopularLayout.addView(netBankingRows[i]);
            }
        }
    }

    /**
     * Draws all five sections from the flags. An open method shows its expanded header and detail
     * panel; a closed one shows only its collapsed header. Closing credit or debit wipes the typed
     * values and errors. Closing net banking resets the bank label to the prompt, and reopening it
     * restores the label from selectedBank. It always hides the keyboard and clears field errors
     * first.
     */
    private void updatePaymentSections() {
		appUtils.hideKeyboard(this);
		clearFieldErrors();
		if (creditSelected) {
			creditLayout.setVisibility(View.GONE);
			credit2Layout.setVisibility(View.VISIBLE);
			creditDetailLayout.setVisibility(View.VISIBLE);
		} else {
			creditLayout.setVisibility(View.VISIBLE);
			credit2Layout.setVisibility(View.GONE);
			creditDetailLayout.setVisibility(View.GONE);
			creditExpiryYearField.setText("");
			creditCardNoField.setText("");
			creditCardNameField.setText("");
			creditCvvField.setText("");
			creditExpiryMonthField.setText("");
			creditCardNoField.setError(null);
			creditCardNameField.setError(null);
			creditCvvField.setError(null);
			creditExpiryMonthField.setError(null);
			creditExpiryYearField.setError(null);
		}
		if (debitSelected) {
			debitDetailLayout.setVisibility(View.VISIBLE);
			debit2Layout.setVisibility(View.VISIBLE);
			debitLayout.setVisibility(View.GONE);
		} else {
			debitDetailLayout.setVisibility(View.GONE);
			debit2Layout.setVisibility(View.GONE);
			debitLayout.setVisibility(View.VISIBLE);
			debitExpiryYearField.setText("");
			debitCardNoField.setText("");
			debitCardNameField.setText("");
			debitCvvField.setText("");
			debitExpiryMonthField.setText("");
			debitCardNoField.setError(null);
			debitCardNameField.setError(null);
			debitCvvField.setError(null);
			debitExpiryMonthField.setError(null);
			debitExpiryYearField.setError(null);
		}
		if (netBankingSelected) {
			netBankingDetailLayout.setVisibility(View.VISIBLE);
			netBanking2Layout.setVisibility(View.VISIBLE);
			netBankingLayout.setVisibility(View.GONE);
			if(selectedBank != null)
			selectedBankTextView.setText(selectedBank.getPayTypeName());
		} else {
			netBankingDetailLayout.setVisibility(View.GONE);
			netBanking2Layout.setVisibility(View.GONE);
			netBankingLayout.setVisibility(View.VISIBLE);
			selectedBankTextView.setText(getString(R.string.selectBank_prompt));
		}
		if (cashCardSelected) {
			cashCardDetailLayout.setVisibility(View.VISIBLE);
			cashCard2Layout.setVisibility(View.VISIBLE);
			cashCardLayout.setVisibility(View.GONE);
		} else {
			cashCardDetailLayout.setVisibility(View.GONE);
			cashCard2Layout.setVisibility(View.GONE);
			cashCardLayout.setVisibility(View.VISIBLE);
		}
        if (walletSelected) {
            walletDetailLayout.setVisibility(View.VISIBLE);
            wallet2Layout.setVisibility(View.VISIBLE);
            walletLayout.setVisibility(View.GONE);
        } else {
            walletDetailLayout.setVisibility(View.GONE);
            wallet2Layout.setVisibility(View.GONE);
            walletLayout.setVisibility(View.VISIBLE);
        }
	}
}
