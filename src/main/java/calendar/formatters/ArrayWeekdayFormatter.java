package calendar.formatters;

/** Uses an array to format the day label. */
public class ArrayWeekdayFormatter implements WeekdayFormatter {

  private final CharSequence[] labels;

  /**
   * Create a new formatter from a string array.
   *
   * @param labels an array of 7 items to format each day
   */
  public ArrayWeekdayFormatter(CharSequence[] labels) {

    if (labels == null) {
      throw new IllegalArgumentException("Cannot be null");
    }
    // Exactly seven labels, one for each Calendar weekday value from 1 to 7. The array is kept as
    // passed, so later edits to it change the labels.
    if (labels.length != 7) {
      throw new IllegalArgumentException("Array must contain exactly 7 elements");
    }
    this.labels = labels;
  }

  @Override
  public CharSequence format(int dayOfWeek) {
    // Calendar weekdays start at 1, so SUNDAY (1) reads labels[0]. Any value outside 1 to 7 throws
    // ArrayIndexOutOfBoundsException.
    return labels[dayOfWeek - 1];
  }
}
