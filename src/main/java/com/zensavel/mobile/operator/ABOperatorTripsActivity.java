/*
 * Shows the user's stored trips under three tabs (upcoming, past, cancelled) over a ViewPager
 * whose pages come from TripsPagerAdapter. onCreate builds today's date as a day-month-year
 * string, sets up the toolbar and views, builds the tabs, then calls loadTrips. loadTrips moves
 * stored ABTrip records between the upcoming and past types by comparing each journey date with
 * today, and saves the ones it changes. It then re-queries all three types into the public list
 * fields and rebuilds the tabs on the page that was showing. A result for request 1003 either
 * passes a search on with result code 1002 and closes, or rebuilds and reloads the trips.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.operator.datamodel.ABTrip;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.app.brstravels.R;
import com.google.android.material.tabs.TabLayout;
import com.orm.SugarRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.adapter.TripsPagerAdapter;

import app.util.AppUtils;

public class ABOperatorTripsActivity extends BaseActivity
{


    private TabLayout tabLayout;
    private ViewPager tripsPager;
    /**
     * Index of the selected tab (0 upcoming, 1 past, 2 cancelled, as setupTabs adds them); it is
     * kept so that a rebuild returns to the same page.
     */
    private int currentTab;
    LinearLayout tripsLayout;
    CustomTextView errorTextView;
    private ArrayList trips;
    /**
     * These three lists are replaced with fresh query results on each successful loadTrips and
     * stay null until the first one.
     */
    public ArrayList upcomingTrips;
    public ArrayList pastTrips;
    public ArrayList cancelledTrips;
    private AppUtils appUtils;
    private ABTrip currentTrip;
    private Calendar calendar;
    /**
     * Set once in onCreate with no zero padding, so day and month can have one digit; parsing with
     * the dd and MM fields below still accepts them.
     */
    private String todayString;
    private String formattedToday;
    private int year;
    private int month;
    private int dayOfMonth;


    // Re-classifies stored trips as upcoming or past against today's date, then reloads the tabs
    private void loadTrips()
    {
        try {

            // Re-parses todayString into the calendar so that today can be written in the same
            // dd-MMM-yyyy form as the stored journey dates.
            DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try
            {
                // Parsing a date-only string leaves the calendar at midnight, so formattedToday
                // carries no time of day.
                calendar.setTime(sdf.parse(todayString));
                DateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

                // This uses the same "dd-MMM-yyyy" pattern as the journey dates below, so both
                // sides of each comparison are built the same way. MMM uses English month names,
                // as the journey dates are written.
                formattedToday = format.format(calendar.getTime());


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // First pass: this list is queried by the upcoming type, so the change this pass makes
            // is moving trips whose day has gone by to past.
            upcomingTrips = (ArrayList) SugarRecord.find(ABTrip.class, "type = ? ", getString(R.string.upcoming));


            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            for (int i = 0; i < upcomingTrips.size(); i++) {
                currentTrip = (ABTrip) upcomingTrips.get(i);
                Date todayDate = null;
                Date journeyDate = null;
                try {

                    todayDate = formatter.parse(formattedToday);
                    journeyDate = formatter.parse(currentTrip.getJourneyDate());


                } catch (ParseException e) {
                    // A trip whose journey date does not parse keeps its type; the rest of the
                    // reload goes on.
                    e.printStackTrace();
                    continue;
                }

                // Only a journey strictly before today becomes past; a trip dated today parses to
                // the same midnight value and falls to the second branch, so it counts as
                // upcoming.
                if (journeyDate.before(todayDate)) {

                    if (currentTrip.getType().equalsIgnoreCase(getString(R.string.upcoming))) {

                        currentTrip.setType(getResources().getString(R.string.past));
                        currentTrip.save();
                    }

                } else if ((journeyDate.after(todayDate) || journeyDate.equals(todayDate))) {

                    if (currentTrip.getType().equalsIgnoreCase(getString(R.string.past))) {
                        currentTrip.setType(getResources().getString(R.string.upcoming));
                        currentTrip.save();
                    }
                }
            }

            // Second pass over past trips: any whose journey date is today or later is moved back
            // to upcoming and saved.
            pastTrips = (ArrayList) SugarRecord.find(ABTrip.class, "type = ? ", getString(R.string.past));

            DateFormat form = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            for (int i = 0; i < pastTrips.size(); i++) {
                currentTrip = (ABTrip) pastTrips.get(i);
                Date todayDate = null;
                Date journeyDate = null;
                try {

                    todayDate = form.parse(formattedToday);
                    journeyDate = form.parse(currentTrip.getJourneyDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                    continue;
                }

                if (journeyDate.before(todayDate)) {

                    if (currentTrip.getType().equalsIgnoreCase(getString(R.string.upcoming))) {

                        currentTrip.setType(getResources().getString(R.string.past));
                        currentTrip.save();
                    }

                } else if (journeyDate.after(todayDate) || journeyDate.equals(todayDate)) {

                    if (currentTrip.getType().equalsIgnoreCase(getString(R.string.past))) {
                        currentTrip.setType(getResources().getString(R.string.upcoming));
                        currentTrip.save();
                    }
                }
            }

            // Re-queried after both passes so that each list reflects the types just saved, not
            // the ones read at the start.
            upcomingTrips = (ArrayList) SugarRecord.find(ABTrip.class, "type = ? ", getString(R.string.upcoming));
            pastTrips = (ArrayList) SugarRecord.find(ABTrip.class, "type = ? ", getString(R.string.past));
            cancelledTrips = (ArrayList) SugarRecord.find(ABTrip.class, "type = ? ", getString(R.string.cancelled));


            // tripsPager is assigned by the setupTabs call in onCreate, which runs before the
            // first loadTrips, so the current page can be read here.
            currentTab = tripsPager.getCurrentItem();
            setupTabs(currentTab);



        } catch (Exception e) {
            // Any other failure during the reload is printed, and the tabs are not rebuilt.
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the three tabs and a new adapter for the pager, then restores the page at position.
     * Tab taps move the pager, and pager swipes move the tabs through the
     * TabLayoutOnPageChangeListener.
     */
    private void setupTabs(int position)
    {
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(appUtils.createLightSpannable(getResources().getString(R.string.upcoming_trips))));
        tabLayout.addTab(tabLayout.newTab().setText(appUtils.createLightSpannable(getResources().getString(R.string.past_trips))));
        tabLayout.addTab(tabLayout.newTab().setText(appUtils.createLightSpannable(getResources().getString(R.string.cancelled_trips))));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tripsPager = (ViewPager) findViewById(R.id.trips_pager);
        // The tab count passed here is always 3, the number of tabs added just above.
        final PagerAdapter adapter = new TripsPagerAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        tripsPager.setAdapter(adapter);
        tripsPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tripsPager.setCurrentItem(position);
        // A child view is marked selected only when one exists at that index.
        if (tabLayout.getChildAt(position) != null) {
            (tabLayout.getChildAt(position)).setSelected(true);
        }
        currentTab = position;
        adapter.notifyDataSetChanged();


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                tripsPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab mode is chosen after layout, once screen metrics are known. The listener removes
        // itself first, so it runs once for each setupTabs call.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Screen width in dp: 1080 px at density 3.0 gives 360 dp and fixed, filled tabs;
                // 480 px at density 1.5 gives 320 dp and scrollable tabs.
                int dpWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);
                if (dpWidth >= 360 && tabLayout.getTabCount() <= 3) {
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }


            }
        });


    }


    /**
     * Hides the error text and shows the trips layout; onCreate calls it before any trips load.
     */
    private void showTripsLayout()
    {

        errorTextView.setVisibility(View.GONE);

        tripsLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Nothing happens for other request codes or when no data is returned.
        if ((requestCode == 1003) && (data != null)) {
            // Book again: the search goes on to the main screen.
            if (data.getBundleExtra("searchInfo") != null) {
                // The search is handed on with result code 1002, and this screen closes without
                // reloading.
                setResult(1002, data);
                finish();
                return;
            }
            // loadTrips rebuilds the tabs again after re-querying, so the reloaded lists reach the
            // pager.
            setupTabs(currentTab);
            loadTrips();

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, with no result set.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Views are found before setupTabs and loadTrips, which both use tabLayout. setupTabs runs
        // before loadTrips because it assigns tripsPager, which loadTrips reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        appUtils = AppUtils.getInstance(this);
        trips = new ArrayList();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added to get the calendar month number.
        todayString = dayOfMonth + "-" + (month + 1) + "-" + year;

        getSupportActionBar().setTitle(appUtils.createRegularSpannable(getString(R.string.tripstitle)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        tabLayout = (TabLayout) findViewById(R.id.trips_tab_layout);
        tripsLayout = (LinearLayout) findViewById(R.id.tripsLayout);
        errorTextView = (CustomTextView) findViewById(R.id.errorTextView);
        currentTab = 0;
        showTripsLayout();
        setupTabs(currentTab);


        loadTrips();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen just as back does.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }



}
