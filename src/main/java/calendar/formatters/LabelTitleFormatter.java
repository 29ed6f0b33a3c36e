package calendar.formatters;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/** Month name formatter using an array of month names */
public class LabelTitleFormatter implements TitleFormatter {

  private final CharSequence[] labels;

  /**
   * Creates the title formatter from an array of month names
   *
   * @param labels an array containing at least 12 names for the months
   */
  public LabelTitleFormatter(CharSequence[] labels) {
    if (labels == null) {
      throw new IllegalArgumentException("Label array cannot be null");
    }
    // Twelve labels is the minimum. Extra entries are accepted but are only read if getMonth
    // returns their index.
    if (labels.length < 12) {
      throw new IllegalArgumentException("Label array is too short");
    }
    this.labels = labels;
  }

  @Override
  public CharSequence format(CalendarDay day) {
    // The month value is used as the index with no offset. The result is the label, a space, then
    // the year as decimal digits.
    return new SpannableStringBuilder()
        .append(labels[day.getMonth()])
        .append(" ")
        .append(String.valueOf(day.getYear()));
  }
}
