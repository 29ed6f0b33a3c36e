package app.util;

public abstract class Constants {

    /**
     * A String, not an int, so compare it as text.
     */
    public static final String text = String.valueOf(249);

}
