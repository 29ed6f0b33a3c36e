package app.ui.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeContextWrapper {
    /**
     * These indexes must match the positions in THEME_ATTRS and TEXT_APPEARANCE_ATTRS.
     */
    private static final int THEME_ATTR_INDEX = 0;
    private static final int THEME_OVERLAY_ATTR_INDEX = 1;
    private static final int TEXT_APPEARANCE_ATTR_INDEX = 0;
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] TEXT_APPEARANCE_ATTRS = new int[]{R.attr.materialThemeOverlay};

    public static Context createThemedContext(Context base,
                                              AttributeSet attrs,
                                              int defStyleAttr,
                                              int defStyleRes) {
        int textAppearanceStyle = readTextAppearanceStyle(base, attrs, defStyleAttr, defStyleRes);
        // If base already wraps this very style, another wrapper would only apply it again.
        boolean theme = base instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) base).getThemeResId() == textAppearanceStyle;
        // ID_NULL means no style was set, so base is used unchanged.
        if (textAppearanceStyle == Resources.ID_NULL || theme) {
            return base;
        }

        Context themedContext = new ContextThemeWrapper(base, textAppearanceStyle);
        // Read from the view's attrs only, without the default styles.
        int overlayThemeStyle = resolveOverlayStyle(base, attrs);
        if (overlayThemeStyle != Resources.ID_NULL) {
            // Because force is true, the overlay's values replace ones the wrapper's theme already
            // set.
            themedContext.getTheme().applyStyle(overlayThemeStyle, true);
        }
        return themedContext;
    }

    private static int resolveOverlayStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int primaryThemeStyle = a.getResourceId(THEME_ATTR_INDEX, Resources.ID_NULL);
        int fallbackThemeStyle = a.getResourceId(THEME_OVERLAY_ATTR_INDEX, Resources.ID_NULL);
        a.recycle();
        // android:theme wins, and APP_THEME is used only when it is absent.
        return primaryThemeStyle != Resources.ID_NULL ? primaryThemeStyle : fallbackThemeStyle;
    }

    private static int readTextAppearanceStyle(Context context,
                                               AttributeSet attrs,
                                               int defStyleAttr,
                                               int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_APPEARANCE_ATTRS, defStyleAttr, defStyleRes);
        int textAppearanceStyle = a.getResourceId(TEXT_APPEARANCE_ATTR_INDEX, Resources.ID_NULL);
        a.recycle();
        return textAppearanceStyle;
    }
}
