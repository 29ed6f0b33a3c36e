/*
 * Collects a ticket number and a ten-digit mobile number, asks the booking API to cancel that
 * ticket, and hands a successful response to ABTripDetailViewFragment. The retrieve button
 * validates both fields, builds a fresh ABRequest and calls BookingApiClient with this activity as
 * the callback. onCancelled or onCancelTicketError then dismisses the progress shown before the
 * call. Results from the detail screen under request code 1001 decide whether this screen also
 * closes and whether search data goes back with code 1002. The latest alert is kept in a field so
 * onDestroy can dismiss it.
 */
package com.zensavel.mobile.operator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.operator.datamodel.ABRequest;
import com.zensavel.mobile.operator.datamodel.CancelTicketResponse;
import com.app.brstravels.R;

import java.util.Calendar;

import network.BookingApiClient;
import app.util.AppUtils;

public class ABCancelTicketFragment extends BaseActivity implements BookingApiClient.CancelTicketCallback {
    /**
     * Sent as the "TAG" extra so the detail screen can tell it was opened from here.
     */
    private static String screenTag = "ABCancelTicketFragment";
    private Calendar calendar;
    private AlertDialog alertDialog;
    private EditText mobileEditText;
    private ABRequest request;
    private AppUtils appUtils;
    private EditText ticketEditText;

    /**
     * Returns without showing anything when the activity is finishing, since a dialog cannot be
     * shown on a closing window. Each call replaces the alertDialog field, so onDestroy only ever
     * dismisses the most recent alert.
     */
    private void showAlert(String message) {
        if (isFinishing()) {
            return;
        }
        this.alertDialog = new AlertDialog.Builder(this).create();
        this.alertDialog.setMessage(message);
        this.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                ABCancelTicketFragment.this.alertDialog.dismiss();
            }
        });
        this.alertDialog.setCanceledOnTouchOutside(false);
        this.alertDialog.show();
    }

    @Override
    public void onCancelled(CancelTicketResponse cancelTicketResponse) {
        dismissProgress();
        // Success needs a non-null response whose status equals "Success", ignoring case. Anything
        // else shows the server message, or the generic text when the response or its message is
        // null.
        if (cancelTicketResponse == null || cancelTicketResponse.getStatus() == null || !cancelTicketResponse.getStatus().equalsIgnoreCase("Success")) {
            showAlert((cancelTicketResponse == null || cancelTicketResponse.getMessage() == null) ? getString(R.string.something_went_wrong) : cancelTicketResponse.getMessage());
            return;
        }
        // The ticket and mobile numbers are read from the fields again here rather than from
        // request. The response object itself travels as an extra.
        Intent intent = new Intent(this, ABTripDetailViewFragment.class);
        intent.putExtra("TAG", screenTag);
        intent.putExtra("cancelTicketResponse", cancelTicketResponse);
        intent.putExtra("mobileNum", this.mobileEditText.getText().toString());
        intent.putExtra("ticketNum", this.ticketEditText.getText().toString());
        intent.putExtra("Origin", "From Cancel");
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onCancelTicketError(String msg) {
        // The text passed in by the client is not shown; every transport failure gets the same
        // generic message.
        dismissProgress();
        showAlert(getString(R.string.something_went_wrong));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is never checked; only the request code and the presence of extras decide
        // what happens.
        if (requestCode == 1001 && intent != null && intent.getExtras() != null) {
            // A searchInfo bundle takes priority. When it carries is_cancelled true, the bundle is
            // forwarded to the caller; when it is false, this screen stays open and the top-level
            // is_cancelled flag is not consulted.
            Bundle searchInfo = intent.getBundleExtra("searchInfo");
            if (searchInfo != null) {
                boolean cancelled = searchInfo.getBoolean("is_cancelled");
                if (cancelled) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("searchInfo", searchInfo);
                    // Result code 1002 hands the search data to the caller before closing.
                    setResult(1002, resultIntent);
                    finish();
                }
            } else if (intent.getBooleanExtra("is_cancelled", false)) {
                // Back from a cancelled ticket closes this screen too.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard first so it does not linger over the previous screen.
        this.appUtils.hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_ticket);
        this.calendar = Calendar.getInstance();
        this.request = new ABRequest();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        this.appUtils = AppUtils.getInstance(this);
        getSupportActionBar().setTitle(this.appUtils.createRegularSpannable(getString(R.string.cancelTicket)));
        TextView cancelTicketTextView = (TextView) findViewById(R.id.cancelTicketTextView);
        TextView notificationTextView = (TextView) findViewById(R.id.notificationTextView);
        this.ticketEditText = (EditText) findViewById(R.id.abhibusTicketEditText);
        this.mobileEditText = (EditText) findViewById(R.id.cancelMobileEditText);
        Button retrieveTicketButton = (Button) findViewById(R.id.retrieveTicketButton);
        cancelTicketTextView.setTypeface(this.appUtils.getRegularTypeface());
        notificationTextView.setTypeface(this.appUtils.getLightTypeface());
        this.ticketEditText.setTypeface(this.appUtils.getRegularTypeface());
        this.mobileEditText.setTypeface(this.appUtils.getRegularTypeface());
        // Clears the missing-ticket error as soon as the field holds any text, so the warning from
        // a failed submit disappears while typing.
        this.ticketEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    ABCancelTicketFragment.this.ticketEditText.setError(null);
                }
            }
        });
        // Only digits are accepted, up to 10 of them
        this.mobileEditText.setFilters(new InputFilter[]{new InputFilter() {
            // Each inserted chunk is kept only if its first character is a letter or digit and the
            // whole chunk is digits; otherwise it is replaced by nothing. Pasting "98 76" is
            // dropped entirely because of the space, and a typed "a" passes the first check but
            // fails the digit match. Deletions arrive with an empty source and get "", which still
            // removes the text.
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
                if (charSequence != null && charSequence.length() > 0) {
                    if (!Character.isLetterOrDigit(charSequence.charAt(0))) {
                        return "";
                    }
                    if (charSequence.equals("")) {
                        return charSequence;
                    }
                    if (charSequence.toString().matches("[0-9]+")) {
                        return charSequence;
                    }
                }
                return "";
            }
        }, new InputFilter.LengthFilter(10)});
        retrieveTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABCancelTicketFragment.this.appUtils.hideKeyboard(ABCancelTicketFragment.this);
                // Validation runs in order and stops at the first failure: empty ticket, empty
                // mobile, wrong length, then a first digit outside 6 to 9.
                if (ABCancelTicketFragment.this.ticketEditText.getText().toString().equalsIgnoreCase("")) {
                    ABCancelTicketFragment.this.ticketEditText.setError(ABCancelTicketFragment.this.getString(R.string.ticket_validation));
                    ABCancelTicketFragment.this.ticketEditText.requestFocus();
                    return;
                }
                ABCancelTicketFragment.this.ticketEditText.setError(null);
                ABCancelTicketFragment.this.ticketEditText.clearFocus();
                if (ABCancelTicketFragment.this.mobileEditText.getText().toString().equalsIgnoreCase("")) {
                    ABCancelTicketFragment.this.mobileEditText.setError(ABCancelTicketFragment.this.getString(R.string.enter_mobile_validation));
                    ABCancelTicketFragment.this.mobileEditText.requestFocus();
                    return;
                }
                // A number that is not ten digits long gets the error message but keeps whatever
                // focus it had.
                if (ABCancelTicketFragment.this.mobileEditText.getText().length() != 10) {
                    ABCancelTicketFragment.this.mobileEditText.setError(ABCancelTicketFragment.this.getString(R.string.validmobile_validation));
                } else if (ABCancelTicketFragment.this.mobileEditText.getText().toString().startsWith("6") || ABCancelTicketFragment.this.mobileEditText.getText().toString().startsWith("7") || ABCancelTicketFragment.this.mobileEditText.getText().toString().startsWith("8") || ABCancelTicketFragment.this.mobileEditText.getText().toString().startsWith("9")) {
                    ABCancelTicketFragment.this.mobileEditText.setError(null);
                    ABCancelTicketFragment.this.mobileEditText.clearFocus();
                    // A new ABRequest is built on each submit, so no values from an earlier
                    // attempt carry over.
                    ABCancelTicketFragment.this.request = new ABRequest();
                    ABCancelTicketFragment.this.request.setPhonenum(ABCancelTicketFragment.this.mobileEditText.getText().toString());
                    ABCancelTicketFragment.this.request.setTicket_num(ABCancelTicketFragment.this.ticketEditText.getText().toString());
                    // Without a network, no progress is shown and nothing is sent; the user only
                    // sees the alert.
                    if (ABCancelTicketFragment.this.appUtils.isNetworkAvailable()) {
                        // Progress is shown before the call because both callbacks dismiss it when
                        // the result arrives.
                        ABCancelTicketFragment.this.showProgress();
                        BookingApiClient.getInstance(ABCancelTicketFragment.this).cancelTicket(ABCancelTicketFragment.this.request, ABCancelTicketFragment.this);
                    } else {
                        ABCancelTicketFragment.this.showAlert(ABCancelTicketFragment.this.getString(R.string.no_internet_connection));
                    }
                } else {
                    ABCancelTicketFragment.this.mobileEditText.setError(ABCancelTicketFragment.this.getString(R.string.validmobile_validation));
                    ABCancelTicketFragment.this.mobileEditText.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible alert so the dialog does not outlive the activity's window.
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Takes the same path as back, including hiding the keyboard.
        if (menuItem.getItemId() == android.R.id.home) {
            this.appUtils.hideKeyboard(this);
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
