package styles;

import com.google.android.material.R;

/**
 * Theme attribute ids, from material's R.
 */
public abstract class ThemeFlags {
    public static final int LINE_HEIGHT_ENABLED = R.attr.textAppearanceLineHeightEnabled;
    public static final int APP_THEME = R.attr.theme;
    public static final int THEME_OVERLAY = R.attr.materialThemeOverlay;
}
