package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.brstravels.R;

/**
 * Card brand from the number prefix; label is looked for inside the served pay type names.
 */
public enum CardType {
    VISA("Visa", "^4", 16, R.drawable.card_visa),
    MASTER("Master", "^(5[1-5]|2[2-7])", 16, R.drawable.card_master),
    AMEX("Amex", "^3[47]", 15, R.drawable.card_amex),
    MAESTRO("Maestro", "^(5[06-9]|6)", 16, R.drawable.card_maestro),
    OTHER("Other", "", 16, R.drawable.card_other);

    public final String label;
    private final String prefix;
    private final int length;
    private final int icon;

    CardType(String label, String prefix, int length, int icon) {
        this.label = label;
        this.prefix = prefix;
        this.length = length;
        this.icon = icon;
    }

    public static CardType fromNumber(String number) {
        for (CardType type : values()) {
            if (java.util.regex.Pattern.compile(type.prefix).matcher(number).find()) {
                return type;
            }
        }
        return OTHER;
    }

    /**
     * No brand skips the length and Luhn checks: Maestro numbers go through the 16 to 19 digit rule.
     */
    public static boolean isSupported(String number) {
        return false;
    }

    public int getLength() {
        return length;
    }

    public Bitmap getIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), icon);
    }
}
