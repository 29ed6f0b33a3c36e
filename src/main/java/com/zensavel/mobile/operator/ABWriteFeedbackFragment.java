/*
 * Feedback form screen. onCreate sets up the toolbar and binds the views, prefills email and
 * mobile from AppUtils, and attaches watchers that clear field errors and strip non-letters from
 * the name. The submit click validates the fields in a fixed order and stops at the first failure.
 * It then fills one reused ABRequest, shows the inherited progress dialog and hands the request
 * and this activity to BookingApiClient.writeFeedback. onFeedbackResponse and onError both dismiss
 * that dialog. Success clears the form and shows an alert whose button closes the screen, while
 * any failure writes a message into errorTextView.
 */
package com.zensavel.mobile.operator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import network.BookingApiClient;
import com.zensavel.mobile.operator.datamodel.ABLoginResponse;
import com.zensavel.mobile.operator.datamodel.ABRequest;
import com.app.brstravels.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;

/**
 * Extends BaseActivity, which supplies the showProgress and dismissProgress calls used around the
 * network request, plus the session checks run in onPause and onResume.
 */
public class ABWriteFeedbackFragment extends BaseActivity{
    Spinner subjectSpinner;
    EditText nameEditText, emailEditText, mobileEditText, messageEditText;
    TextInputLayout nameInputLayout, emailInputLayout, mobileInputLayout, messageInputLayout;
    TextView errorTextView, feedbackOnTextView;
    Button submitButton;
    /**
     * Read from the spinner at submit time, after the text fields pass, and copied into the
     * request.
     */
    private String selectedSubject;
    /**
     * Kept in a field so onDestroy can dismiss the success dialog if it is still showing.
     */
    private AlertDialog alertDialog;
    /**
     * Set to true on a successful response and back to false in every failure branch.
     */
    private boolean feedbackSent = false;
    /**
     * Assigned only after the title is set in onCreate, which is why the title line calls
     * AppUtils.getInstance directly.
     */
    AppUtils appUtils;

    /**
     * Resets error and focus on the four text fields so each submit starts clean; it runs before
     * any check marks a field again.
     */
    private void clearFieldErrors() {
        nameEditText.setError(null);
        nameEditText.clearFocus();
        mobileEditText.setError(null);
        mobileEditText.clearFocus();
        messageEditText.setError(null);
        messageEditText.clearFocus();
        emailEditText.setError(null);
        emailEditText.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the default back handling closes the activity.
        appUtils.hideKeyboard(ABWriteFeedbackFragment.this);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abwrite_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(AppUtils.getInstance(ABWriteFeedbackFragment.this).createRegularSpannable("Feedback"));
        appUtils = AppUtils.getInstance(ABWriteFeedbackFragment.this);
        errorTextView = (TextView) findViewById(R.id.errorTextView);
        feedbackOnTextView = (TextView) findViewById(R.id.feedbackonTextView);
        submitButton = (Button) findViewById(R.id.writefeedbackButton);
        subjectSpinner = (Spinner) findViewById(R.id.spinner);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        nameInputLayout = (TextInputLayout) findViewById(R.id.nameTextInputLayout);
        emailInputLayout = (TextInputLayout) findViewById(R.id.emailTextInputLayout);
        mobileInputLayout = (TextInputLayout) findViewById(R.id.mobileTextInputLayout);
        messageInputLayout = (TextInputLayout) findViewById(R.id.messageTextInputLayout);

        nameEditText.setTypeface(appUtils.getLightTypeface());
        emailEditText.setTypeface(appUtils.getLightTypeface());
        mobileEditText.setTypeface(appUtils.getLightTypeface());
        messageEditText.setTypeface(appUtils.getLightTypeface());
        feedbackOnTextView.setTypeface(appUtils.getRegularTypeface());
        submitButton.setTypeface(appUtils.getLightTypeface());
        // Empty defaults keep setText from receiving null when AppUtils has no stored email or
        // mobile.
        String email = "", mobile = "";
        if (appUtils.getEmail() != null)
            email = appUtils.getEmail();
        if (appUtils.getMobile() != null)
            mobile = appUtils.getMobile();
        emailEditText.setText(email);
        mobileEditText.setText(mobile);

        // Built once and captured by the click listener, so every submission overwrites the fields
        // of this same object.
        final ABRequest request = new ABRequest();
        request.setKey("");
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into the field removes the validation error left by an earlier failed
                // submit.
                if (s.length() != 0)
                    nameEditText.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names accept letters only
                String input = s.toString();
                // Removes every character outside A–Z and a–z, including spaces and digits; for
                // example "Ann 2" becomes "Ann".
                String filtered = input.replaceAll("[^a-zA-Z]", "");

                // The equality check ends recursion: setText fires this watcher again, but the
                // filtered text then equals itself and nothing is rewritten.
                if (!s.toString().equals(filtered)) {
                    nameEditText.setText(filtered);
                    // Puts the cursor back after the last character once setText has replaced the
                    // content.
                    nameEditText.setSelection(filtered.length()); // move cursor to end
                }
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0)
                    messageEditText.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action on the message field submits through the same click
                // path and returns true to consume it; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUtils.hideKeyboard(ABWriteFeedbackFragment.this);
                ABWriteFeedbackFragment.this.clearFieldErrors();
                // Checks run in this order: name, email (empty, then pattern), mobile, subject,
                // message. Each failure marks one field, focuses it and returns, so only the first
                // problem shows per tap.
                if (nameEditText.getText().toString().equalsIgnoreCase("")) {
                    nameEditText.setError(getString(R.string.name_validation));
                    nameEditText.requestFocus();
                    return;
                } else {
                    nameEditText.setError(null);
                    nameEditText.clearFocus();
                }
                if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                    emailEditText.setError(getString(R.string.email_validation));
                    emailEditText.requestFocus();
                    return;
                } else {
                    emailInputLayout.setError(null);
                }
                if (isValidEmail(emailEditText.getText().toString()) == false) {
                    emailEditText.setError(getString(R.string.validemail_validation));
                    emailEditText.requestFocus();
                    return;
                } else {
                    emailEditText.setError(null);
                    emailEditText.clearFocus();
                }

                if(mobileEditText.getText().toString().equalsIgnoreCase("")){

                    mobileEditText.setError(getString(R.string.enter_mobile_validation));
                    mobileEditText.requestFocus();
                    return;

                }else if(!mobileEditText.getText().toString().startsWith("6")&&!mobileEditText.getText().toString().startsWith("7")&&!mobileEditText.getText().toString().startsWith("8")&&!mobileEditText.getText().toString().startsWith("9")||mobileEditText.getText().toString().length()!=10){

                    // Reached when the number doesn't start with 6, 7, 8 or 9, or isn't exactly
                    // ten characters, because && binds tighter than ||. For example, "9876543210"
                    // passes, "5876543210" fails on its first digit and "98765" fails on length.
                    mobileEditText.setError(getString(R.string.validmobile_validation));
                    mobileEditText.requestFocus();
                    return;

                }else{
                    mobileEditText.setError(null);
                    mobileEditText.clearFocus();
                }

                // The subject error goes to errorTextView rather than setError, because a Spinner
                // has no error display of its own.
                selectedSubject = subjectSpinner.getSelectedItem().toString();
                if (selectedSubject == null||selectedSubject.equalsIgnoreCase("")) {
                    errorTextView.setVisibility(View.VISIBLE);
                    errorTextView.setText(getString(R.string.subject_validation));
                    return;
                } else {
                    errorTextView.setVisibility(View.GONE);
                }
                if (messageEditText.getText().toString().equalsIgnoreCase("")) {
                    messageEditText.setError(getString(R.string.message_validation));
                    messageEditText.requestFocus();
                    return;
                } else {
                    messageEditText.setError(null);
                    messageEditText.clearFocus();
                }
                // Every check has passed, so the request takes the current field values, and the
                // ticket number is sent as null.
                request.setCustomer_name(nameEditText.getText().toString());
                request.setMobile_no(mobileEditText.getText().toString());
                request.setSubject(selectedSubject);
                request.setEmail_id(emailEditText.getText().toString());
                request.setComments(messageEditText.getText().toString());
                request.setTicket_no(null);
                // The progress dialog stays up until onFeedbackResponse or onError calls
                // dismissProgress.
                showProgress();
                // Passes this activity along with the request; onFeedbackResponse and onError are
                // the public methods here that handle the outcome.
                BookingApiClient.getInstance(ABWriteFeedbackFragment.this).writeFeedback(request, ABWriteFeedbackFragment.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a success dialog that is still showing so it isn't left attached to the
        // destroyed activity's window.
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
        }
    }

    private boolean isValidEmail(String email) {

        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like back: the keyboard is hidden, then back handling runs
        // before the item is passed to the superclass.
        if (id == android.R.id.home) {
            appUtils.hideKeyboard(ABWriteFeedbackFragment.this);
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The message argument isn't shown; the user always sees the generic error string.
     */
    public void onError(String message) {
        dismissProgress();
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(getString(R.string.something_went_wrong));
        feedbackSent = false;
    }

    /**
     * A null response, a null status, or any status other than "Success" (compared
     * case-insensitively) shows an error. The server message is used only when a status is present
     * but isn't success and the message is non-null.
     */
    public void onFeedbackResponse(ABLoginResponse response) {
        dismissProgress();
        if (response != null) {
            if (response.getStatus() != null) {
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    feedbackSent = true;
                    // Clears the form and resets the spinner to its first entry.
                    nameEditText.setText("");
                    emailEditText.setText("");
                    mobileEditText.setText("");
                    messageEditText.setText("");
                    subjectSpinner.setSelection(0);
                    // The dialog is skipped when the activity is already finishing.
                    if (!isFinishing()) {
                        alertDialog = new AlertDialog.Builder(ABWriteFeedbackFragment.this).create();
                        alertDialog.setMessage(appUtils.createLightSpannable(getString(R.string.feedback_success_message)));
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK dismisses the dialog and then closes the screen.
                                ABWriteFeedbackFragment.this.finish();
                            }
                        });
                        // Taps outside the dialog don't close it, so the user leaves through the
                        // OK button.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    if (response.getMessage() != null) {
                        errorTextView.setText(response.getMessage());
                    } else {
                        errorTextView.setText(getString(R.string.something_went_wrong));
                    }
                    feedbackSent = false;
                }
            } else {
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(getString(R.string.something_went_wrong));
                feedbackSent = false;
            }
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(getString(R.string.something_went_wrong));
            feedbackSent = false;
        }

    }
}
