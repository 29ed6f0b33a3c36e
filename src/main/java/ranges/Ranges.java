package ranges;

import kotlin.ranges.RangesKt;

public abstract class Ranges {

    public static int atLeast(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }
}
