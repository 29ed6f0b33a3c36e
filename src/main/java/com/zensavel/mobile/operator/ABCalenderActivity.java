/*
 * Shows a month calendar, preselects a stored day or today, and limits choices to a window that
 * starts today. It returns the day the user taps. onCreate reads the stored day from AppUtils, and
 * onDateSelected writes the new choice back to AppUtils as "yyyy-MM-dd" before finishing with
 * result code 1000. The caller therefore reads the date from AppUtils, not from the result intent.
 * The calendar field is reused as scratch space across these steps.
 */
package com.zensavel.mobile.operator;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.app.brstravels.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.util.AppUtils;

public class ABCalenderActivity extends BaseActivity implements OnDateSelectedListener {
    MaterialCalendarView calendarView;
    private Calendar calendar;
    AppUtils appUtils;

    /**
     * Fallback for a stored day that is missing, malformed or fails to parse. It also replaces the
     * calendar field with a fresh instance holding the current time.
     */
    private void resetToToday() {
        this.calendar = Calendar.getInstance();
        this.calendarView.setSelectedDate(this.calendar.getTime());
    }

    @Override
    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay date, boolean selected) {
        // Same pattern that onCreate splits the stored value on, so a day picked here is read back
        // there as year, month and day.
        String selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(date.getDate());
        new Bundle().putString("selected_date", selectedDate);
        // The date goes back through appUtils, and the result carries the launching intent with
        // code 1000.
        Intent intent = getIntent();
        this.appUtils.setJDate(selectedDate);
        setResult(1000, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abcalender);
        this.calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        this.calendarView.setOnDateChangedListener(this);
        this.calendar = Calendar.getInstance();
        this.calendarView.setSelectionColor(getResources().getColor(R.color.button_bg_color));
        this.calendarView.setSelectedDate(this.calendar.getTime());
        this.appUtils = AppUtils.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(this.appUtils.createRegularSpannable(getString(R.string.calendar_title)));
        try {
            if (this.appUtils.getJDate() != null) {
                String jDate = this.appUtils.getJDate();
                if (jDate != null) {
                    // Expects three dash-separated numbers with the year first. The month is
                    // lowered by one because Calendar months start at zero, so "03" becomes index
                    // 2.
                    String[] split = jDate.split("-");
                    if (split.length == 3) {
                        int savedDay = Integer.parseInt(split[2]);
                        int savedMonth = Integer.parseInt(split[1]) - 1;
                        int savedYear = Integer.parseInt(split[0]);
                        this.calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
                        this.calendar.set(savedYear, savedMonth, savedDay);
                        this.calendarView.setSelectedDate(this.calendar.getTime());
                        this.calendarView.setCurrentDate(this.calendar.getTime());
                    } else {
                        resetToToday();
                    }
                } else {
                    resetToToday();
                }
            } else {
                resetToToday();
            }
        } catch (Exception e) {
            // A non-numeric part throws NumberFormatException above, and this lands on today
            // instead of leaving a half-set calendar.
            resetToToday();
        }
        // Selectable range runs from today to today plus the allowed number of future booking days
        this.calendar = Calendar.getInstance();
        int day = this.calendar.get(Calendar.DAY_OF_MONTH);
        int month = this.calendar.get(Calendar.MONTH);
        int year = this.calendar.get(Calendar.YEAR);
        this.calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
        this.calendar.set(year, month, day);
        // The minimum is today, so past days cannot be tapped.
        this.calendarView.state().edit().setMinimumDate(this.calendar.getTime()).commit();
        this.calendar = Calendar.getInstance();
        // getFutureBookingDays must parse as a decimal integer, since this runs outside the try.
        // The days are added to the day of month without wrapping, and the lenient Calendar rolls
        // the overflow into the next month: day 28 plus 10 becomes the 38th, which lands early in
        // the following month.
        this.calendar.set(year, month, Integer.parseInt(this.appUtils.getFutureBookingDays()) + day);
        this.calendarView.state().edit().setMaximumDate(this.calendar.getTime()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow behaves like back and closes without setting a result. The menu item is
        // still passed to the superclass afterwards.
        if (menuItem.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
