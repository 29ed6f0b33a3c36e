package calendar.formatters;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Default day formatter. Returns day of month as a string. */
public class DayOfMonthFormatter implements DayFormatter {

  /**
   * Pattern "d" has no padding, so the 5th gives "5", not "05". The locale is fixed when the
   * formatter is created.
   */
  private final DateFormat dayFormat = new SimpleDateFormat("d", Locale.getDefault());

  @Override
  public String format(CalendarDay day) {
    return dayFormat.format(day.getDate());
  }
}
