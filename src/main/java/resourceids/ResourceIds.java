/*
 * Holds three fixed integer resource ids as public compile-time constants.
 */
package resourceids;

/** Raw resource ids. */
public abstract class ResourceIds {
  public static final int FIRST_ID = 2130968619;
  public static final int SECOND_ID = 2130969131;
  public static final int THIRD_ID = 2130969366;
}
