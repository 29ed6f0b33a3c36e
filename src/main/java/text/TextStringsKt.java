package text;

/**
 * Forwards to the default-argument helpers. In mask, each set bit marks a trailing parameter that
 * takes its default.
 */
public abstract class TextStringsKt extends TextStringsBase {
    public static String replace$default(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringFunctionsJvmKt.replace$default(str, oldValue, newValue, ignoreCase, mask, marker);
    }

    public static String substringAfter$default(String str, char delimiter, String defaultValue, int mask, Object marker) {
        return StringSearch.substringAfter$default(str, delimiter, defaultValue, mask, marker);
    }
}
