/*
 * Gives the short, default-locale weekday name for a Calendar.DAY_OF_WEEK number by setting that
 * day on one held Calendar.
 */
package calendar.formatters;

import java.util.Calendar;
import java.util.Locale;

/** Uses a calendar instance to format the week day label */
public class CalendarWeekdayFormatter implements WeekdayFormatter {

  private final Calendar calendar;

  public CalendarWeekdayFormatter(Calendar calendar) {
    // A null calendar throws a NullPointerException here, at construction.
    calendar.get(Calendar.DAY_OF_WEEK);
    this.calendar = calendar;
  }

  @Override
  public CharSequence format(int dayOfWeek) {
    calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
    return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
  }
}
