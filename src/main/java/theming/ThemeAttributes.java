package theming;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeAttributes {

    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        return MaterialAttributes.resolveBoolean(context, attributeResId, defaultValue);
    }
}
