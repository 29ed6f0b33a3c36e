/*
 * A text view that first wraps its context through ThemeContextWrapper, so a materialThemeOverlay
 * attribute can restyle it. It then takes a line height from its text appearance style. The theme
 * boolean textAppearanceLineHeightEnabled, true when unset, turns this on or off. At construction,
 * a line height set directly on the view or its style wins over the text appearance. A later
 * setTextAppearance call applies the new appearance's line height whenever one is present. In
 * every lookup, android:lineHeight is read before app:lineHeight.
 */
package app.ui.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

import app.ui.theme.ThemeContextWrapper;

public class ThemedTextView extends AppCompatTextView {

    public ThemedTextView(Context context, AttributeSet attrs) {
        // Falls back to the platform textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapped context is passed to super, so getContext() returns it in the line-height
        // steps below.
        super(ThemeContextWrapper.createThemedContext(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);

        applyTextAppearanceLineHeight(attrs, defStyleAttr, 0);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        // Runs after super so the line height from the new appearance is applied last.
        if (canApplyTextAppearanceLineHeight(context)) {
            applyLineHeightFromStyle(context.getTheme(), resId);
        }
    }

    private void applyTextAppearanceLineHeight(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!canApplyTextAppearanceLineHeight(context)) return;

        Resources.Theme theme = context.getTheme();
        // An explicit line height on the view or its style has already been applied by the base
        // view, so the appearance must not replace it.
        if (hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) return;

        int textAppearanceResId = resolveTextAppearanceId(theme, attrs, defStyleAttr, defStyleRes);
        if (textAppearanceResId != View.NO_ID) {
            // NO_ID means no text appearance was given, so nothing is applied.
            applyLineHeightFromStyle(theme, textAppearanceResId);
        }
    }

    private void applyLineHeightFromStyle(Resources.Theme theme, int styleResId) {
        TypedArray styledAttrs = theme.obtainStyledAttributes(styleResId, R.styleable.MaterialTextAppearance);
        int lineHeight = readFirstLineHeight(getContext(),
                styledAttrs,
                R.styleable.MaterialTextAppearance_android_lineHeight,
                R.styleable.MaterialTextAppearance_lineHeight);
        styledAttrs.recycle();

        // -1 from readFirstLineHeight means neither attribute was present.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean hasLineHeightAttribute(Context context,
                                                  Resources.Theme theme,
                                                  AttributeSet attrs,
                                                  int defStyleAttr,
                                                  int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        int lineHeight = readFirstLineHeight(context,
                a,
                R.styleable.MaterialTextView_android_lineHeight,
                R.styleable.MaterialTextView_lineHeight);
        a.recycle();
        // Any value other than -1 counts as set.
        return lineHeight != -1;
    }

    private static int readFirstLineHeight(Context context, TypedArray a, int... indexes) {
        int lineHeight = -1;
        // The loop stops at the first index that yields a size of 0 or more. Example: indexes[0]
        // absent gives -1, and indexes[1] of 24 returns 24. If indexes[0] gives 18, indexes[1] is
        // never read.
        for (int i = 0; i < indexes.length && lineHeight < 0; i++) {
            lineHeight = MaterialResources.getDimensionPixelSize(context, a, indexes[i], -1);
        }
        return lineHeight;
    }

    private static int resolveTextAppearanceId(Resources.Theme theme,
                                               AttributeSet attrs,
                                               int defStyleAttr,
                                               int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        // NO_ID is returned when the view and its styles name no text appearance.
        int textAppearanceResId = a.getResourceId(R.styleable.MaterialTextView_android_textAppearance, View.NO_ID);
        a.recycle();
        return textAppearanceResId;
    }

    private static boolean canApplyTextAppearanceLineHeight(Context context) {
        // Defaults to true when the theme does not define the attribute.
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }
}
