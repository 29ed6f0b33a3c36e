/*
 * Checkbox whose font is chosen by an integer typeface attribute in the layout. The constructor
 * reads the attribute, then getCachedTypeface looks the value up in a static cache and calls
 * createTypeface only on a miss, which loads one of four Roboto files from the app's assets;
 * values 0 to 3 go from Light to Bold.
 */
package com.zensavel.mobile.operator.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.CheckBox;

import com.app.brstravels.R;

public class CustomCheckBox extends CheckBox {
    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomTypeface(context, attrs);
    }

    private Typeface createTypeface(Context context, int typefaceValue) {
        Typeface typeface;
        switch (typefaceValue) {
            case 0:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                break;
            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
                break;
            case 3:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
                break;
            default:
                // Any other value, such as 4 in a layout, throws here while the view is inflated,
                // so that layout fails to load.
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }
        return typeface;

    }

    /**
     * Static, so one loaded Typeface per value is shared by every CustomCheckBox; the other custom
     * views keep caches of their own.
     */
    private static final SparseArray typefaceCache = new SparseArray(16);

    private Typeface getCachedTypeface(Context context, int typefaceValue) {
        Typeface typeface = (Typeface)this.typefaceCache.get(typefaceValue);
        if(typeface == null) {
            typeface = this.createTypeface(context, typefaceValue);
            this.typefaceCache.put(typefaceValue, typeface);
        }
        return typeface;
    }

    private void applyCustomTypeface(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTypeface);
        // Reads the typeface attribute. If the attribute is absent it defaults to 0, which
        // gives Light.
        int typefaceValue = array.getInt(R.styleable.CustomTypeface_typeface, 0);
        // The value is already copied into typefaceValue, so the TypedArray can be returned before
        // the font is set.
        array.recycle();
        this.setTypeface(this.getCachedTypeface(context, typefaceValue));
    }


}
