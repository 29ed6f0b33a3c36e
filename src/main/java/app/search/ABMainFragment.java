/*
 * Runs a bus search panel: the user picks a source and destination on a navigation screen and a
 * journey date on a calendar screen, then opens a search screen with the collected ABSearchData.
 * Creating the view reads the clock into fields, applies any search passed in the arguments, and
 * calls refreshOffers. refreshOffers prunes expired ABNotification rows from the Sugar ORM table,
 * may pop up one offer, and lists offer images. The fields calendar, dateFormat, selectedDate,
 * journeyDate, todayYmd and dateValid are shared and rewritten by initDate, setJourneyDate and
 * checkJourneyDate, so their values depend on call order. The navigation and calendar screens are
 * started through the hosting activity, and the public methods setCities, restoreSearch and
 * checkJourneyDate take values back into this panel.
 */
package app.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zensavel.mobile.operator.ABCalenderActivity;
import com.zensavel.mobile.operator.ABRightNavigationActivity;
import com.zensavel.mobile.operator.ABSearchBusActivity;
import com.zensavel.mobile.operator.datamodel.ABNotification;
import com.zensavel.mobile.operator.datamodel.ABSearchData;
import com.zensavel.mobile.operator.datamodel.ABSearchFilter;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;
import com.google.android.material.snackbar.Snackbar;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;

import app.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * To handle selecting source, destinaton and Journey date and search for buses.
 */

public class ABMainFragment extends Fragment implements View.OnClickListener {
    View rootView;
    /**
     * Holds the most recently built snackbar; the Cancel and Ok actions dismiss whatever this
     * field refers to at the moment they are tapped.
     */
    Snackbar snackbar;
    /**
     * Shared by initDate, setJourneyDate, refreshOffers and checkJourneyDate, and each setTime
     * call overwrites what the previous method left in it.
     */
    private Calendar calendar;
    /**
     * Shared formatter whose pattern is replaced many times, so never assume it still holds the
     * pattern last seen in another method.
     */
    SimpleDateFormat dateFormat;
    /**
     * currentTime, currentDateDmy and todayYmd are built by plain concatenation without zero
     * padding, so a month of 3 appears as 3, not 03. todayYmd starts as today but checkJourneyDate
     * overwrites it with an accepted journey date.
     */
    String currentTime, currentDateDmy, todayYmd, journeyDate, shortYear, dayName;
    /**
     * Set false only by checkJourneyDate rejecting a date or by showInvalidDateMessage;
     * setJourneyDate sets it back to true.
     */
    boolean dateValid;
    /**
     * Only destinationName gets an initializer; the other three start as null until restoreSearch,
     * isSearchValid or a swap fills them.
     */
    String sourceId, destinationId, sourceName, destinationName = "";
    /**
     * After setJourneyDate succeeds, selectedDate holds the zero-padded yyyy-MM-dd form that goes
     * into searchData as the journey date. todayFormatted is the same form of today, made by
     * refreshOffers.
     */
    String selectedDate = "", todayFormatted;
    private Bundle navigationBundle;
    /**
     * The month is stored one-based (Calendar.MONTH plus one) so it compares directly with the
     * month part of a yyyy-M-d string in checkJourneyDate.
     */
    private int currentYear, currentMonth, currentDay, currentHour, currentMinute, currentSecond;
    ABSearchData searchData;
    /**
     * City string lists passed unchanged into the bundle for the source and destination screen.
     */
    private ArrayList popularCities, searchedCities;
    AppUtils appUtils;

    RelativeLayout mainLayout, sourceLayout, destinationLayout, dateLayout, twowayLayout;
    CustomTextView sourceTextView, destinationTextView, errorTextView,
            dateTextView, dayTextView, monthTextView;
    Button searchButton;
    private ImageView swapButton;
    private Dialog offerDialog;
    /**
     * showNotification comes from the hasNotification argument and is cleared when a popup is
     * shown, so refreshOffers pops up at most one offer each time the flag is set.
     */
    private boolean offerShown, showNotification;
    /**
     * Extra offers appended after the home offer when refreshOffers builds the image strip.
     */
    private ArrayList offerNotifications;
    /**
     * Home offer chosen by refreshOffers; it also serves as that method's loop variable, so its
     * final value depends on the last row examined.
     */
    private ABNotification notification;

    public ABMainFragment() {
        // Required empty public constructor
    }

    /**
     * The clock fields are read twice, once inline and once through initDate. The arguments are
     * applied next, so a restored search overrides the default date of today. refreshOffers runs
     * last because it needs rootView and the date fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_abmain, container, false);

        searchData = new ABSearchData();
        popularCities = new ArrayList<String>();
        searchedCities = new ArrayList<String>();
        appUtils = AppUtils.getInstance(getActivity());
        offerShown = false;

        mainLayout = (RelativeLayout)rootView.findViewById(R.id.mainLayout);

        sourceLayout = (RelativeLayout)rootView.findViewById(R.id.sourceLayout);
        destinationLayout = (RelativeLayout)rootView.findViewById(R.id.destinationLayout);
        dateLayout = (RelativeLayout)rootView.findViewById(R.id.dateLayout);
        searchButton = (Button)rootView.findViewById(R.id.searchButton);
        twowayLayout = (RelativeLayout)rootView.findViewById(R.id.twowayLayout);
        swapButton = (ImageView)rootView.findViewById(R.id.twowayImageView);
        errorTextView = (CustomTextView)rootView.findViewById(R.id.errorTextView);

        dateTextView = (CustomTextView)rootView.findViewById(R.id.dateTextView);
        monthTextView = (CustomTextView)rootView.findViewById(R.id.monthTextView);
        dayTextView = (CustomTextView)rootView.findViewById(R.id.dayTextView);
        sourceTextView = (CustomTextView)rootView.findViewById(R.id.sourceTextView);
        destinationTextView = (CustomTextView)rootView.findViewById(R.id.destinationTextView);
        // Same clock reading that initDate repeats a moment later.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMinute = calendar.get(Calendar.MINUTE);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentSecond = calendar.get(Calendar.SECOND);
        currentTime = currentHour + ":" + currentMinute + ":" + currentSecond;
        currentDateDmy = currentDay + "-" + currentMonth + "-" + currentYear;
        dateFormat = new SimpleDateFormat("yy", Locale.US);
        shortYear = dateFormat.format(calendar.getTime());

        dateLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        destinationLayout.setOnClickListener(this);
        twowayLayout.setOnClickListener(this);
        swapButton.setOnClickListener(this);

        offerNotifications = new ArrayList<ABNotification>();

        todayYmd = currentYear + "-" + currentMonth + "-" + currentDay;
        initDate();

        // With arguments, the search, city lists and notification flag come from them; without
        // arguments the panel starts on today's date.
        navigationBundle = getArguments();

        if (navigationBundle != null) {
            // A null Search entry is replaced by a blank search so that later searchData.setJdate
            // calls in onClick have an object to write to.
            searchData = (ABSearchData) navigationBundle.getSerializable("Search");
            // getStringArrayList returns null for a missing key, which replaces the empty lists
            // created above.
            popularCities = navigationBundle.getStringArrayList("popularCities");
            searchedCities = navigationBundle.getStringArrayList("searchedCities");

            if (searchData != null) {
                if (searchData.getJdate() != null) {
                    journeyDate = searchData.getJdate();
                }
                // restoreSearch calls setJourneyDate too, so the panel shows the restored date, or
                // today when the search holds no date.
                restoreSearch(searchData);
            } else {
                searchData = new ABSearchData();
                searchData.setDestinationname("");
                searchData.setSourcename("");
            }

            if (navigationBundle.getBoolean("hasNotification")){
                showNotification = true;
            }
        } else {
            setJourneyDate(todayYmd);
        }

        // Passing true only permits the popup; it appears only if the hasNotification argument set
        // showNotification.
        refreshOffers(true);

        return rootView;
    }

    /**
     * Stores the given lists as they are; they are what the next source or destination tap sends
     * to the navigation screen.
     */
    public void setCities(ArrayList popularCities, ArrayList searchedCities) {
        this.popularCities = popularCities;
        this.searchedCities = searchedCities;
    }

    /**
     * To intialize current date time
     */

    private void initDate() {
        // Takes a fresh clock reading. The strings below are unpadded, so month 3 and day 5 end
        // todayYmd with -3-5.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMinute = calendar.get(Calendar.MINUTE);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentSecond = calendar.get(Calendar.SECOND);
        currentTime = currentHour + ":" + currentMinute + ":" + currentSecond;
        currentDateDmy = currentDay + "-" + currentMonth + "-" + currentYear;
        dateFormat = new SimpleDateFormat("yy", Locale.US);
        shortYear = dateFormat.format(calendar.getTime());

        todayYmd = currentYear + "-" + currentMonth + "-" + currentDay;

        // Reached only when journeyDate was already set, such as when the view is created again
        // for the same fragment instance.
        if (journeyDate != null) {
            try {
                calendar = Calendar.getInstance();
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // Parses selectedDate, not journeyDate, together with the current time. Both dates
                // carry the same time of day, so the comparison below is effectively by day.
                calendar.setTime(dateFormat.parse(selectedDate + " " + currentTime));

                dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                // Both dates go through the same dd-MM-yyyy HH:mm:ss format and parse, so they are
                // compared at one-second precision.
                Date selectedJourneyDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
                calendar.setTime(dateFormat.parse(currentDateDmy + " " + currentTime));
                Date currentDate = dateFormat.parse(dateFormat.format(calendar.getTime()));

                // Keep the journey date only while it lies after the current date
                if (currentDate.after(selectedJourneyDate) || selectedJourneyDate.equals(currentDate)) {
                    setJourneyDate(todayYmd);
                } else {
                    setJourneyDate(journeyDate);
                }
            } catch (Exception ex) {
                setJourneyDate(journeyDate);
            }
        } else {
            try {
                setJourneyDate(todayYmd);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * To show set source destination and journey date in search panel.
     *
     * @param date journey date as yyyy-MM-dd
     */
    public void setJourneyDate(String date) {
        if (date != null) {
            AppUtils.getInstance(getActivity()).setJDate(date);
            selectedDate = date;

            dateValid = true;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                // Lenient parsing also accepts the unpadded form that todayYmd uses.
                calendar.setTime(dateFormat.parse(date));

                dateFormat = new SimpleDateFormat("yy-MMMM-dd", Locale.US);
                // listDate is the same day at midnight and is used only to get the weekday name.
                Date listDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
                selectedDate = dateFormat.format(calendar.getTime());

                // With MMM the month becomes an English three-letter abbreviation, so splitting on
                // '-' gives the four-digit year, the month abbreviation and the two-digit day. The
                // views then show the day, the weekday followed by a comma, and the abbreviation
                // followed by an apostrophe and the year.
                dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                selectedDate = dateFormat.format(calendar.getTime());
                dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                dayName = dateFormat.format(listDate);
                String dateNumbers[] = selectedDate.split("-");

                dateTextView.setText(dateNumbers[2]);
                dayTextView.setText(dayName + ",");
                monthTextView.setText(dateNumbers[1] + "'" + dateNumbers[0]);
                dateTextView.invalidate();
                dayTextView.invalidate();
                monthTextView.invalidate();
            } catch (Exception ex) {
            }
            // Convert the selected date back to yyyy-MM-dd
            dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
            try {
                // Going back through the calendar zero-pads the result, so a month abbreviated Mar
                // ends as 03. A ParseException leaves selectedDate as it was.
                calendar.setTime(dateFormat.parse(selectedDate));
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat.parse(dateFormat.format(calendar.getTime()));
                selectedDate = dateFormat.format(calendar.getTime());
            } catch (ParseException e) {

            }
        }
    }

    /**
     * To get list of available offers
     */

    public void refreshOffers(boolean showPopup) {
        notification = new ABNotification();

        // Remove expired offers
        ArrayList<ABNotification> myNotifications = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
        DateFormat offerDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            // Converts the unpadded d-M-yyyy of currentDateDmy into zero-padded yyyy-MM-dd, so
            // today parses with the same format as the stored expiry dates. If this step fails,
            // the format stays dd-MM-yyyy and todayFormatted keeps any earlier value, so the
            // expiry pass may delete nothing.
            calendar.setTime(offerDateFormat.parse(currentDateDmy));
            offerDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            offerDateFormat.parse(offerDateFormat.format(calendar.getTime()));
            todayFormatted = offerDateFormat.format(calendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (myNotifications != null && myNotifications.size() > 0) {
            for (int i = 0; i < myNotifications.size(); i++) {
                notification = myNotifications.get(i);
                if (notification != null) {
                    try {
                        Date currentDate = offerDateFormat.parse(todayFormatted);
                        Date expDate = null;
                        if (notification.getExpDate() != null && !notification.getExpDate().isEmpty()) {
                            expDate = offerDateFormat.parse(notification.getExpDate());
                        }

                        if (expDate != null) {
                            // Only rows whose expiry day is strictly before today are deleted. An
                            // offer expiring today survives, and rows with a null or empty expiry
                            // are never deleted here.
                            if (currentDate.after(expDate) && !expDate.equals(currentDate)) {
                                notification.delete();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

//Fetching list of offers from the local table
        myNotifications = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);

        if (myNotifications != null && myNotifications.size() > 0) {
            // Walks from the last row backwards and stops at the first row of type 0, 1 or 3. If
            // none matches, notification is left on the first row of the list even though that row
            // does not match.
            for (int i = myNotifications.size() - 1; i >= 0; i--) {
                notification = myNotifications.get(i);
                if (notification != null && notification.getNotificationType() != null
                        && (notification.getNotificationType().equals("1")
                        || notification.getNotificationType().equals("0")
                        || notification.getNotificationType().equals("3"))) {
                    break;
                }
            }

            if (notification != null && notification.getNotificationType() != null) {
                // For type 3, the rows sharing its id and type are scanned and the last one with
                // isHome 1 replaces it; with no such row the original stays.
                if (notification.getNotificationType().equals("3")) {
                    List<ABNotification> sameNotifications =
                            SugarRecord.find(ABNotification.class,
                                    "notification_id = ? and notification_type = ?",
                                    new String[]{notification.getNotificationId(),
                                            notification.getNotificationType()});
                    Iterator iterator = sameNotifications.iterator();
                    while (iterator.hasNext()) {
                        ABNotification candidate = (ABNotification) iterator.next();
                        if (candidate != null) {
                            if (candidate.getIsHome() != null && candidate.getIsHome().equals("1")) {
                                notification = candidate;
                            }
                        }
                    }
                }
            }

            // A chosen home offer with a null or empty subtitle is deleted from the table.
            if (notification.getSubTitle() == null || notification.getSubTitle().equals("")) {
                try {
                    if (notification != null) {
                        notification.delete();
                    }
                } catch (Exception ex) {

                }
            }
        }

//Fetching the last offer from the list of other offers for showing main ad
        if (showPopup && showNotification && myNotifications != null && myNotifications.size() > 0) {
            // The popup takes the last row of the table read after the expiry pass, which need not
            // be the home offer chosen above. Clearing showNotification means later calls do not
            // pop up again until the flag is set anew.
            ABNotification lastOffer = myNotifications.get(myNotifications.size() - 1);
            showNotification = false;
            showOfferPopup(lastOffer);
        }

        LinearLayout aboutImagesContainer = (LinearLayout) rootView.findViewById(R.id.about_images_container);
        ArrayList<ABNotification> homeImages = new ArrayList<ABNotification>();

        if (notification != null) {
            homeImages.add(notification);
        }

        if (offerNotifications != null && offerNotifications.size() > 0) {
            for (int j = 0; j < offerNotifications.size(); j++) {
                homeImages.add((ABNotification) offerNotifications.get(j));
            }
        }

        // Clearing first lets repeated calls rebuild the strip without duplicating images.
        aboutImagesContainer.removeAllViews();
        for (int i = 0; i < homeImages.size(); i++) {
            // Entries without an image URL add nothing to the strip.
            if (homeImages.get(i).getImageUrl() != null && homeImages.get(i).getImageUrl().length() > 0) {
                // Skipped while the fragment has no activity, since inflation and Picasso both use
                // it.
                if (getActivity() != null && getActivity() != null &&
                        getActivity().getApplicationContext() != null) {
                    View aboutImageBar = LayoutInflater.from(getActivity().getApplicationContext())
                            .inflate(R.layout.include_offer_image, null);
                    ImageView mainImage = (ImageView)
                            aboutImageBar.findViewById(R.id.homeOfferImageView);
                    TextView homeOfferTitle = (TextView)
                            aboutImageBar.findViewById(R.id.subTitleTextview);
                    homeOfferTitle.setTypeface(appUtils.getRegularTypeface());
                    // The tag carries the offer object on its image view.
                    mainImage.setTag(homeImages.get(i));
                    if (homeImages.get(i).getSubTitle() != null) {
                        homeOfferTitle.setText(homeImages.get(i).getSubTitle());
                    }
                    // The subtitle is filled in but kept hidden, so only the image shows.
                    homeOfferTitle.setVisibility(View.GONE);
                    if (!(homeImages == null || homeImages.get(i).getImageUrl() == null ||
                            homeImages.get(i).getImageUrl().length() <= 0)) {
                        // The progress placeholder shows while Picasso loads the URL into the
                        // image.
                        Picasso.with(getActivity()).load(homeImages.get(i).getImageUrl())
                                .placeholder(R.drawable.progress_animate)
                                .into(mainImage);
                        aboutImagesContainer.addView(aboutImageBar);
                        mainImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * To show offer on popup dialog.
     *
     * @param notification current notification
     */

    void showOfferPopup(final ABNotification notification) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        offerShown = true;
        offerDialog = new Dialog(getActivity());
        offerDialog.setContentView(R.layout.pop_offer);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = offerDialog.getWindow();
        // Copies the window's current attributes so that only width and height change.
        lp.copyFrom(window.getAttributes());
//This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        ImageView offerImageView = (ImageView) offerDialog.findViewById(R.id.offerImageView);
        TextView offerTitle = (TextView) offerDialog.findViewById(R.id.offerTitleTextView);
        TextView offerSubTitle = (TextView) offerDialog.findViewById(R.id.offerSubTitleTextView);
        TextView offerDescription = (TextView) offerDialog.findViewById(R.id.offerDescriptionTextView);

        Button btnClose = (Button) offerDialog.findViewById(R.id.closebtn_popoffer);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (offerDialog != null && offerDialog.isShowing()) {
                    if (notification != null) {
                        if ("2".equals(notification.getNotificationType())) {
                            try {
                                notification.delete();
                            } catch (Exception ex) {

                            }
                        }
                    }
                    offerDialog.dismiss();
                }
            }
        });
        // The image starts hidden and is shown only for a non-empty URL; a failed load shows the
        // operator logo instead.
        offerImageView.setVisibility(View.GONE);

        // Without appUtils the text keeps the layout's default typeface.
        if (appUtils != null) {
            offerTitle.setTypeface(appUtils.getRegularTypeface());
            offerSubTitle.setTypeface(appUtils.getRegularTypeface());
            offerDescription.setTypeface(appUtils.getLightTypeface());
            offerDescription.setMovementMethod(new ScrollingMovementMethod());
        }
        offerDescription.setText(notification.getDescription());
        offerTitle.setText(notification.getTitle());
        offerSubTitle.setText(notification.getSubTitle());

        if (notification.getImageUrl() != null && !notification.getImageUrl().equals("")) {
            Picasso.with(getActivity()).load(notification.getImageUrl())
                    .error(R.drawable.operator_logo)
                    .into(offerImageView);
            offerImageView.setVisibility(View.VISIBLE);
        } else {
            offerImageView.setVisibility(View.GONE);
        }
        // A transparent window background lets the pop_offer layout's own background show instead
        // of the default dialog frame.
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        offerDialog.setCancelable(true);
        offerDialog.show();
    }

    /**
     * To restore the given search information into the search panel.
     *
     * @param searchData search to restore
     */

    public void restoreSearch(final ABSearchData searchData) {
        if (searchData != null) {
            this.searchData = searchData;
            // Ids are kept as strings; they go into the rebuilt search in isSearchValid and are
            // exchanged by the two-way control.
            sourceId = String.valueOf(this.searchData.getSourceid());
            destinationId = String.valueOf(this.searchData.getDestinationid());

            if (this.searchData.getSourcename() != null &&
                    !this.searchData.getSourcename().equalsIgnoreCase("")) {
                sourceName = this.searchData.getSourcename();
                sourceTextView.setText(this.searchData.getSourcename());
                sourceTextView.invalidate();
            }
            if (this.searchData.getDestinationname() != null &&
                    !this.searchData.getDestinationname().equalsIgnoreCase("")) {
                destinationName = this.searchData.getDestinationname();
                destinationTextView.setText(this.searchData.getDestinationname());
                destinationTextView.invalidate();
            }
            if (this.searchData.getJdate() != null) {
                journeyDate = this.searchData.getJdate();
                setJourneyDate(this.searchData.getJdate());
            } else {
                setJourneyDate(todayYmd);
            }
        }
    }

    /**
     * To check with if the selected Journey date is past.
     *
     * @param selectedDate selected journey date
     */

    public void checkJourneyDate(String selectedDate) {
        try {
            if (selectedDate != null) {
                String[] dateParts = selectedDate.split("-");
                if (dateParts.length > 0) {
                    //Compare the selected date with the current date.
                    int selectedYear = Integer.parseInt(dateParts[0]);
                    int selectedMonth = Integer.parseInt(dateParts[1]);
                    int selectedDay = Integer.parseInt(dateParts[2]);

                    if (selectedYear > currentYear) {
                        dateValid = true;
                        journeyDate = selectedDate;
                        setJourneyDate(selectedDate);
                    }
                    if ((selectedMonth > currentMonth) && (selectedYear == currentYear)) {
                        dateValid = true;
                        journeyDate = selectedDate;
                        setJourneyDate(selectedDate);
                    }
                    // A date before today is rejected. Every other date reaches the else branch,
                    // which sets the journey date again even if an earlier branch already set it.
                    if ((selectedYear < currentYear) || ((selectedYear == currentYear) &&
                            ((selectedMonth < currentMonth) || ((selectedMonth == currentMonth) && (selectedDay < currentDay))))) {
                        dateValid = false;
                    } else {
                        dateValid = true;
                        journeyDate = selectedDate;
                        setJourneyDate(selectedDate);
                        try {
                            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd",
                                    Locale.US).parse(selectedDate));
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                                    Locale.US);
                            // todayYmd is overwritten with the accepted date in zero-padded form,
                            // so a later restoreSearch fallback uses this date instead of today.
                            // If parsing fails, the old todayYmd is stored instead.
                            todayYmd = dateFormat.format(calendar.getTime());

                        } catch (ParseException e) {

                        }
                        searchData.setJdate(todayYmd);
                    }
                } else {
                    dateValid = false;
                }
            } else {
                dateValid = false;
            }
            // A valid date still warns when offline, but the date stays applied.
            if (!dateValid) {
                showInvalidDateMessage();
            } else {
                if (!AppUtils.getInstance(getActivity()).isNetworkAvailable()) {
                    showErrorSnackbar("You are not connected to internet");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.getInstance(getActivity()).storeValues("ABMainFragment", ex.getMessage());
        }
    }

    /**
     * To check whether the filled information in search panel is valid or not.
     *
     * @return true when source, destination and date are filled in
     */
    public boolean isSearchValid() {
        // A view still showing the source_promt string counts as not filled.
        if (sourceTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.source_promt))
                || sourceTextView.getText().toString().equalsIgnoreCase("")) {
            errorTextView.setText(getString(R.string.source_validation));
            errorTextView.setVisibility(View.VISIBLE);
            return false;
        } else {
            // Each passing check hides errorTextView, which clears a message left by an earlier
            // call.
            errorTextView.setVisibility(View.GONE);
        }
        if (destinationTextView.getText().toString()
                .equalsIgnoreCase(getResources().getString(R.string.destination_prompt))
                || destinationTextView.getText().toString().equalsIgnoreCase("")) {
            errorTextView.setText(getString(R.string.destination_validation));
            errorTextView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorTextView.setVisibility(View.GONE);
        }
        if (sourceTextView.getText().toString().equalsIgnoreCase(destinationTextView.getText().toString())) {
            errorTextView.setText(getString(R.string.samesourceanddestination_validation));
            errorTextView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorTextView.setVisibility(View.GONE);
        }
        if (dateTextView.getText().toString().equalsIgnoreCase("") ||
                dayTextView.getText().toString().equalsIgnoreCase("") ||
                monthTextView.getText().toString().equalsIgnoreCase("")) {
            errorTextView.setText(getString(R.string.date_validation));
            errorTextView.setVisibility(View.VISIBLE);
            return false;
        } else {
            errorTextView.setVisibility(View.GONE);
        }
        if (!dateValid) {
            showInvalidDateMessage();
        }

        searchData = new ABSearchData();
        searchData.setSourceid(String.valueOf(sourceId));
        searchData.setDestinationid(String.valueOf(destinationId));
        searchData.setSourcename(sourceTextView.getText().toString());
        searchData.setDestinationname(destinationTextView.getText().toString());
        searchData.setJdate(selectedDate);
        sourceName = sourceTextView.getText().toString();
        destinationName = destinationTextView.getText().toString();
        sourceName = sourceTextView.getText().toString();
        destinationName = destinationTextView.getText().toString();

        return true;
    }

    /**
     * To show the invalid message as snakbar message..
     */
    private void showInvalidDateMessage() {
        snackbar = Snackbar
                .make(mainLayout, "Invalid Date", Snackbar.LENGTH_LONG)
                .setAction("Cancel", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses whatever snackbar the field holds at tap time, which is the
                        // newer one if another was shown since.
                        snackbar.dismiss();
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        // Changing message text color
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
        dateValid = false;
    }

    /**
     * To show error message in snake bar .
     *
     * @param errorMessage message to show
     */
    private void showErrorSnackbar(String errorMessage) {
        // Same styling as the invalid date snackbar but anchored to rootView with an Ok action; a
        // null message shows nothing.
        if (errorMessage != null) {
            snackbar = Snackbar
                    .make(rootView, errorMessage, Snackbar.LENGTH_LONG)
                    .setAction("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    });
            // Changing action button text color
            snackbar.setActionTextColor(Color.RED);
            // Changing message text color
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sourceLayout:
                if (!AppUtils.getInstance(getActivity()).isNetworkAvailable()) {
                    showErrorSnackbar("You are not connected to internet");
                } else {
                    // The date now shown is copied into the search so the bundle carries it to the
                    // navigation screen.
                    searchData.setJdate(selectedDate);
                    String type = getString(R.string.source);
                    if (errorTextView.getVisibility() == View.VISIBLE) {
                        errorTextView.setVisibility(View.GONE);
                    }
                    navigationBundle = new Bundle();
                    navigationBundle.putString("TAG", "ABMainFragment");
                    navigationBundle.putString("type", type);
                    navigationBundle.putSerializable("Search", searchData);
                    navigationBundle.putStringArrayList("popularCities", popularCities);
                    navigationBundle.putStringArrayList("searchedCities", searchedCities);
                    Intent intent = new Intent(getActivity(), ABRightNavigationActivity.class);
                    intent.putExtra("searchInfo", navigationBundle);
                    // Source and destination both use request code 1002; only the type string
                    // tells them apart.
                    getActivity().startActivityForResult(intent, 1002);
                }
                break;

            case R.id.destinationLayout:
                if (!AppUtils.getInstance(getActivity()).isNetworkAvailable()) {
                    showErrorSnackbar("You are not connected to internet");
                } else {
                    searchData.setJdate(selectedDate);
                    String type = getString(R.string.destination);
                    if (errorTextView.getVisibility() == View.VISIBLE) {
                        errorTextView.setVisibility(View.GONE);
                    }

                    navigationBundle = new Bundle();
                    navigationBundle.putString("TAG", "ABMainFragment");
                    navigationBundle.putString("type", type);
                    navigationBundle.putSerializable("Search", searchData);
                    navigationBundle.putStringArrayList("popularCities", popularCities);
                    navigationBundle.putStringArrayList("searchedCities", searchedCities);
                    Intent intent = new Intent(getActivity(), ABRightNavigationActivity.class);
                    intent.putExtra("searchInfo", navigationBundle);
                    getActivity().startActivityForResult(intent, 1002);
                }
                break;

            case R.id.searchButton:
                //Search button clicked
                if (!AppUtils.getInstance(getActivity()).isNetworkAvailable()) {
                    showErrorSnackbar("You are not connected to internet");
                } else {
                    // isSearchValid rebuilds searchData from the views, so the bundle below gets
                    // the fresh search.
                    if (isSearchValid()) {
                        try {
                            navigationBundle = new Bundle();
                            navigationBundle.putSerializable("Search", searchData);
                            // The search is saved only when no stored row has the same source and
                            // destination names, so each name pair is kept once.
                            List<ABSearchData> results = SugarRecord.find(ABSearchData.class,
                                    "sourcename = ? and destinationname = ?",
                                    searchData.getSourcename(), searchData.getDestinationname());
                            if (results == null || results.size() <= 0) {
                                searchData.save();
                            }
                            // Every stored ABSearchFilter row is deleted before the results screen
                            // opens.
                            SugarRecord.deleteAll(ABSearchFilter.class);
                            SugarRecord.listAll(ABSearchData.class);
                            Intent intent = new Intent(getActivity(), ABSearchBusActivity.class);
                            intent.putExtra("searchInfo", navigationBundle);

                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.twowayLayout:
            case R.id.twowayImageView:

                // The swap runs only on a valid panel, so a tap with a missing city shows the
                // validation message instead. For example, source A and destination B become
                // source B and destination A, and their ids are swapped along with them.
                if (isSearchValid()) {
                    sourceName = sourceTextView.getText().toString();
                    destinationName = destinationTextView.getText().toString();
                    String temporarySourceId = sourceId;
                    sourceId = destinationId;
                    destinationId = temporarySourceId;
                    sourceTextView.setText(destinationName);
                    destinationTextView.setText(sourceName);
                    if (searchData == null) {
                        searchData = new ABSearchData();
                    }
                    searchData.setSourcename(destinationName);
                    searchData.setDestinationname(sourceName);
                    searchData.setSourceid(sourceId);
                    searchData.setDestinationid(destinationId);
                }
                break;

            case R.id.dateLayout:
                // The calendar opens without a network check, using request code 1000 on the
                // activity.
                Intent intent = new Intent(getActivity(), ABCalenderActivity.class);
                getActivity().startActivityForResult(intent, 1000);
                break;

            default:
                break;
        }
    }


}
