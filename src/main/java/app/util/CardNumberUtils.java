package app.util;

public abstract class CardNumberUtils {

    /**
     * Keeps only the digits, dropping spaces and separators.
     */
    public static String normalize(String number) {
        return number.replaceAll("\\D", "");
    }
}
