/*
 * Process-wide helper holding persisted user settings, fonts, keyboard and network checks, and
 * string formatting. getInstance creates one shared instance bound to the application context. Its
 * constructor loads three Roboto typefaces into static fields, which the typeface getters return.
 * Each setter/getter pair for mobile, email, JDate and the booking limits reads or writes one
 * string key in the default SharedPreferences.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zensavel.mobile.operator.ABOperatorMobileApp;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    
    /**
     * Created by the first getInstance call and reused by every later caller.
     */
    private static AppUtils instance;
    /**
     * These are static and reassigned each time the constructor runs. getLightTypeface,
     * getRegularTypeface and getTitleFont read them.
     */
    private static Typeface boldTypeface, regularTypeface,lightTypeface;
   
    Context context;
    /**
     * Gson type describing HashMap<String, String>. It is built through an anonymous subclass so
     * the generic arguments survive erasure.
     */
    Type tokenType = new TypeToken<HashMap<String, String>>() {
    }.getType();
    private AppUtils(Context context) {
        this.context = context;
        // Fonts come from the application instance's assets, not from the context passed in.
        lightTypeface = Typeface.createFromAsset(ABOperatorMobileApp.getCreatedInstance().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(ABOperatorMobileApp.getCreatedInstance().getAssets(), "fonts/Roboto-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(ABOperatorMobileApp.getCreatedInstance().getAssets(), "fonts/Roboto-Bold.ttf");
        
       
    }

   
    public static AppUtils getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context instead of the caller's keeps an Activity out of the
            // static singleton. Later calls ignore their context argument.
            instance = new AppUtils(context.getApplicationContext());

        }
        return instance;
    }


    public void setMobile(String mobile) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("mobile", mobile);
        // commit writes synchronously and blocks until the value is stored; its boolean result is
        // discarded here.
        editor.commit();
    }

    public String getAndroidId() {
        return Settings.Secure.getString((context.getContentResolver()), Settings.Secure.ANDROID_ID);
    }

    public String getMobile() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no mobile number has been stored.
        return defaultPrefs.getString("mobile", null);
    }

    public void setEmail(String email) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("email", email);
        editor.commit();
    }

    public String getEmail() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getString("email", null);
    }

    public void setJDate(String JDate) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("JDate", JDate);
        editor.commit();
    }

    public String getJDate() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultPrefs.getString("JDate", null);
    }
    
    

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }
    
    public Typeface getLightTypeface() {
        return lightTypeface;
    }
    
    public SpannableString createLightSpannable(String input) {
        // Unlike the cached static typefaces, each call loads the font asset again. The span
        // covers the whole string and is inclusive at both ends, so text added at either edge also
        // gets the font.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf"); 
        SpannableString mNewTitle = new SpannableString(input);
        mNewTitle.setSpan(new CustomTypefaceSpan("", type), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return mNewTitle;
    }
    public SpannableString createRegularSpannable(String input) {
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf"); 
        SpannableString mNewTitle = new SpannableString(input);
        mNewTitle.setSpan(new CustomTypefaceSpan("", type), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return mNewTitle;
    }

    public String getVersion() {
        // Returns the constant 11 as a string and does not read package metadata.
        return String.valueOf(11);
    }
    public String getFutureBookingDays() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "45" when no value has ever been stored.
        return defaultPrefs.getString("futureBooking", "45");
    }
    public void setFutureBookingDays(String futureBooking) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("futureBooking", futureBooking);
        editor.commit();
    }

    public String getAllowBookingBefore() {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns "15" when no value has ever been stored.
        return defaultPrefs.getString("allowBooking", "15");
    }
    public void setAllowBookingBefore(String allowBookingBefore) {
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultPrefs.edit();
        editor.putString("allowBooking", allowBookingBefore);
        editor.commit();
    }
    
    public void hideKeyboard(Context context) {
        try {
            // The context must be an Activity. Any other kind throws ClassCastException, which the
            // catch below logs and swallows.
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusView = ((Activity) context).getCurrentFocus();
            // With no focused view there is no window token, so there is nothing to hide.
            if (focusView == null)
                return;

            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String toTitleCase(String str) {

        // Null or empty input gives "". Otherwise the first character and each character after a
        // space are uppercased and the rest lowercased, so "hello wORLD" becomes "Hello World".
        String result = "";
        if (str != null && str.length() != 0) {
            result = "" + Character.toUpperCase(str.charAt(0));
            for (int i = 1; i < str.length(); i++) {
                char c = str.charAt(i);
                // A character following a space starts a new word.
                if (str.charAt(i - 1) == ' ') {
                    result = result + Character.toUpperCase(c);
                } else {
                    result = result + Character.toLowerCase(c);
                }
            }
        }

        return result;
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only when an active network exists and its type is Wi-Fi or mobile. Any
        // other type, or no active network, gives false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
        }
        return false;
    }

    

    public boolean isValidEmail(String target) {
        // charAt(0) requires a non-null, non-empty string; null or "" throws instead of returning
        // false.
        if (!Character.isLetterOrDigit(target.charAt(0))) {

            return false;
        }

        Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z0-9-]+\\.+[a-zA-Z]+");
        Matcher m = pattern.matcher(target);
        if (m.matches()) {
            return m.matches();
        }
        pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+\\.+[a-zA-Z]+");
        m = pattern.matcher(target);
        return m.matches();
    }

    public void storeValues(String key, String value) {
    }

    

    public void storeMap(HashMap sessionValues) {
    }


    /**
     * The title font is the bold typeface loaded in the constructor.
     */
    public Typeface getTitleFont() {
        return boldTypeface;
    }

    /**
     * Its only step is hiding the soft keyboard for the given activity.
     */
    public void beforeScreenExit(Activity activity) {
        hideKeyboard(activity);
    }
}
