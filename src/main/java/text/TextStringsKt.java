package text;

import kotlin.text.StringsKt;

/**
 * Forwards to the default-argument helpers. In mask, each set bit marks a trailing parameter that
 * takes its default.
 */
public abstract class TextStringsKt {
    public static String replace$default(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.replace$default(str, oldValue, newValue, ignoreCase, mask, marker);
    }

    /**
     * Bit 2 of mask means defaultValue was omitted, so a missing delimiter gives str itself.
     */
    public static String substringAfter$default(String str, char delimiter, String defaultValue, int mask, Object marker) {
        return StringsKt.substringAfter(str, delimiter, (mask & 2) != 0 ? str : defaultValue);
    }
}
