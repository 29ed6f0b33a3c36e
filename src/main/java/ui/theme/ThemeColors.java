/*
 * Resolves theme attributes to colors or color state lists, and mixes colors. Each lookup prefers
 * a referenced color resource over the raw value held in the TypedValue. The defaulting variants
 * fall back when the attribute cannot be resolved. The blending helpers take the background first
 * and composite the alpha-scaled overlay on top of it.
 */
package ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import attributes.ThemeAttributes;

public abstract class ThemeColors {

    public static int modulateAlpha(int color, int alphaScale) {
        // Scales the existing alpha by alphaScale out of 255 with integer division: alpha 200 with
        // scale 128 gives 25600 / 255 = 100.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alphaScale) / 255);
    }

    public static int resolveColorAttr(Context context, int attrResId, int defaultValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        return typedValue != null ? resolveTypedValueColor(context, typedValue) : defaultValue;
    }

    public static int resolveColorName(Context context, int attrResId, String component) {
        return resolveTypedValueColor(context, ThemeAttributes.resolveByName(context, attrResId, component));
    }

    public static int resolveViewColor(View view, int attrResId) {
        return resolveTypedValueColor(view.getContext(), ThemeAttributes.resolveFromView(view, attrResId));
    }

    public static int resolveViewColorOrDefault(View view, int attrResId, int defaultValue) {
        // Reads through the view's context, so it resolves against the theme that context carries.
        return resolveColorAttr(view.getContext(), attrResId, defaultValue);
    }

    /**
     * Falls back to defaultValue when the attribute is unresolved or the lookup yields null.
     */
    public static ColorStateList resolveColorStateListOrDefault(Context context, int attrResId, ColorStateList defaultValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        ColorStateList colorStateList = typedValue != null ? resolveTypedValueColorState(context, typedValue) : null;
        return colorStateList != null ? colorStateList : defaultValue;
    }

    public static ColorStateList resolveColorStateList(Context context, int attrResId) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        if (typedValue == null) {
            return null;
        }
        int resourceId = typedValue.resourceId;
        // A referenced resource wins. Otherwise the literal data is wrapped as a single-color
        // list, and data 0 yields null rather than transparent black.
        if (resourceId != 0) {
            return ContextCompat.getColorStateList(context, resourceId);
        }
        int data = typedValue.data;
        if (data != 0) {
            return ColorStateList.valueOf(data);
        }
        return null;
    }

    public static boolean isLightColor(int color) {
        // The int 0 counts as not light without computing luminance. Otherwise, luminance above
        // 0.5 counts as light.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int compositeColors(int background, int foreground) {
        // ColorUtils takes the foreground first, so the arguments are swapped here to read
        // background, then foreground.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendColors(int background, int overlay, float overlayAlpha) {
        // overlayAlpha multiplies the overlay's own alpha and the result is rounded: alpha 255 at
        // 0.5 becomes 128 before compositing.
        return compositeColors(background, ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * overlayAlpha)));
    }

    public static int blendViewColors(View view, int backgroundAttr, int overlayAttr, float overlayAlpha) {
        return blendColors(resolveViewColor(view, backgroundAttr), resolveViewColor(view, overlayAttr), overlayAlpha);
    }

    private static int resolveTypedValueColor(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        // With no resource id, data is taken as the color value itself.
        return resourceId != 0 ? ContextCompat.getColor(context, resourceId) : typedValue.data;
    }

    private static ColorStateList resolveTypedValueColorState(Context context, TypedValue typedValue) {
        int resourceId = typedValue.resourceId;
        return resourceId != 0 ? ContextCompat.getColorStateList(context, resourceId) : ColorStateList.valueOf(typedValue.data);
    }
}
