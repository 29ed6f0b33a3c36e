package calendar.formatters;

import com.prolificinteractive.materialcalendarview.CalendarUtils;

/** Used for formatting days of the week labels on a calendar title. */
public interface WeekdayFormatter {

  /** Default formatter. Uses short weekdays. */
  WeekdayFormatter DEFAULT = new CalendarWeekdayFormatter(CalendarUtils.getInstance());

  /**
   * Formats a day of the week to a String label
   *
   * @param dayOfWeek Day of week as defined by {@link java.util.Calendar#DAY_OF_WEEK}
   * @return a string label for provided dayOfWeek
   */
  CharSequence format(int dayOfWeek);
}
