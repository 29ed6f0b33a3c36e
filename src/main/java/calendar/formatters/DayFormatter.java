package calendar.formatters;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Determines the label for a particular day */
public interface DayFormatter {

  /**
   * A single instance created once and shared by every use of DEFAULT.
   */
  DayFormatter DEFAULT = new DayOfMonthFormatter();

  /**
   * String label for provided day
   *
   * @param day a provided day instance to get a label for
   * @return text to use as the label
   */
  String format(CalendarDay day);
}
