/*
 * Shared constants; serverUrl lets a booking.server.url system property override the supplied
 * default.
 */
package app.util;

public abstract class Constants {

    public static final String TP_ID = String.valueOf(249);

    public static String serverUrl(String defaultUrl) {
        return System.getProperty("booking.server.url", defaultUrl);
    }

}
