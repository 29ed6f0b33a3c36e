/*
 * Formats a day's month as the full month name, a space and the four-digit year, using the default
 * locale.
 */
package calendar.formatters;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Title formatter that returns month and year as a string. */
public class MonthTitleFormatter implements TitleFormatter {

  private final DateFormat monthFormat;

  public MonthTitleFormatter() {
    // The locale is read once, when the formatter is built.
    this.monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
  }

  @Override
  public CharSequence format(CalendarDay day) {
    return monthFormat.format(day.getDate());
  }
}
