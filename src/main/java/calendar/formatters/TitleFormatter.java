package calendar.formatters;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Used for formatting month names into titles */
public interface TitleFormatter {

  /**
   * Title for the month of the provided day.
   *
   * @return text for display that represents the provided day
   */
  CharSequence format(CalendarDay day);
}
