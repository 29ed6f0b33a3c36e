/*
 * Wraps a view's context in a ContextThemeWrapper built from the materialThemeOverlay attribute
 * found in the view's attributes or default style. Any android:theme or app:theme given on the
 * view is then applied on top. The base context is returned unchanged when no overlay is set, or
 * when it already wraps that same overlay.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeContextWrapper {
    /**
     * These indexes must match the positions in THEME_ATTRS and MATERIAL_THEME_OVERLAY_ATTRS.
     */
    private static final int THEME_ATTR_INDEX = 0;
    private static final int APP_THEME_ATTR_INDEX = 1;
    private static final int MATERIAL_THEME_OVERLAY_ATTR_INDEX = 0;
    /**
     * android:theme is at position 0 and app:theme at 1, matching the two index constants above.
     */
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] MATERIAL_THEME_OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};

    public static Context createThemedContext(Context base,
                                              AttributeSet attrs,
                                              int defStyleAttr,
                                              int defStyleRes) {
        int materialThemeOverlay = readMaterialThemeOverlay(base, attrs, defStyleAttr, defStyleRes);
        // Skips wrapping again when the base already carries this overlay, so repeated calls do
        // not stack wrappers.
        boolean alreadyWrapped = base instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) base).getThemeResId() == materialThemeOverlay;
        if (materialThemeOverlay == Resources.ID_NULL || alreadyWrapped) {
            return base;
        }

        Context themedContext = new ContextThemeWrapper(base, materialThemeOverlay);
        int overlayThemeStyle = resolveOverlayStyle(base, attrs);
        if (overlayThemeStyle != Resources.ID_NULL) {
            // force=true lets the view's own theme override values from the overlay.
            themedContext.getTheme().applyStyle(overlayThemeStyle, true);
        }
        return themedContext;
    }

    private static int resolveOverlayStyle(Context context, AttributeSet attrs) {
        // Read without a default style, so only the theme attributes present in attrs are found.
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int primaryThemeStyle = a.getResourceId(THEME_ATTR_INDEX, Resources.ID_NULL);
        int fallbackThemeStyle = a.getResourceId(APP_THEME_ATTR_INDEX, Resources.ID_NULL);
        a.recycle();
        // android:theme wins, and app:theme is used only when it is absent.
        return primaryThemeStyle != Resources.ID_NULL ? primaryThemeStyle : fallbackThemeStyle;
    }

    private static int readMaterialThemeOverlay(Context context,
                                                AttributeSet attrs,
                                                int defStyleAttr,
                                                int defStyleRes) {
        // The default style attribute and resource are included, so an overlay defined in a style
        // is found as well.
        TypedArray a = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int materialThemeOverlay = a.getResourceId(MATERIAL_THEME_OVERLAY_ATTR_INDEX, Resources.ID_NULL);
        a.recycle();
        return materialThemeOverlay;
    }
}
