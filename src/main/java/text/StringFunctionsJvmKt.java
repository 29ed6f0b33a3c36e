/*
 * String helpers that take the receiver string as their first parameter. There is one region
 * comparison, and one replace-all that copies unmatched text and the new value into a
 * StringBuilder.
 */
package text;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

abstract class StringFunctionsJvmKt {
    public static final boolean regionMatches(String str, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        // The case-sensitive overload is used whenever ignoreCase is false.
        return !ignoreCase ? str.regionMatches(thisOffset, other, otherOffset, length) : str.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    public static final String replaceOccurrences(String str, String oldValue, String newValue, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(oldValue, "oldValue");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        int start = 0;
        int index = StringsKt.indexOf(str, oldValue, 0, ignoreCase);
        if (index < 0) {
            return str;
        }
        int length = oldValue.length();
        // Advance by at least one char so an empty oldValue cannot loop forever
        int step = RangesKt.coerceAtLeast(length, 1);
        // Sized for a single replacement. It only goes negative on int overflow, which is reported
        // as OutOfMemoryError.
        int capacity = (str.length() - length) + newValue.length();
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(capacity);
        // Replacing "X" with "-" in "aXbX": the match at 1 appends "a-", the search from 2 finds 3
        // and appends "b-", and the search from 4 fails, giving "a-b-". An empty oldValue matches
        // at every position including the end, where the break stops the loop, so "ab" becomes
        // "-a-b-".
        do {
            sb.append(str, start, index);
            sb.append(newValue);
            start = index + length;
            if (index >= str.length()) {
                break;
            }
            index = StringsKt.indexOf(str, oldValue, index + step, ignoreCase);
        } while (index > 0);
        sb.append(str, start, str.length());
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "stringBuilder.append(this, i, length).toString()");
        return result;
    }

    public static String replace$default(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        // Bit 4 of mask marks ignoreCase as omitted, which defaults it to false.
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return replaceOccurrences(str, oldValue, newValue, ignoreCase);
    }
}
