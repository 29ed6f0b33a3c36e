package text;

import kotlin.text.StringsKt;

abstract class StringSearch {

    static int indexOf(String s, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(s, other, startIndex, ignoreCase);
    }

    /**
     * Bit 2 of mask means defaultValue was omitted, so a missing delimiter gives s itself.
     */
    static String substringAfter$default(String s, char delimiter, String defaultValue, int mask, Object marker) {
        return StringsKt.substringAfter(s, delimiter, (mask & 2) != 0 ? s : defaultValue);
    }
}
