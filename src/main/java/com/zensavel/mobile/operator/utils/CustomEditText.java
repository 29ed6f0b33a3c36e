/*
 * Edit field that takes its font from an integer typeface attribute set in the layout. At
 * construction applyCustomTypeface reads the value, getCachedTypeface serves it from a static
 * cache, and only the first request for a value makes createTypeface load the matching Roboto
 * asset, from Light at 0 to Bold at 3.
 */
package com.zensavel.mobile.operator.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.EditText;

import com.app.brstravels.R;

public class CustomEditText extends EditText {
    public CustomEditText(Context context, AttributeSet attrs) {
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
                // Values outside 0 to 3 reach this branch and throw, so inflating a layout that
                // sets such a value fails at this view.
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }
        return typeface;

    }

    /**
     * Shared by all instances of this class and keyed by the attribute value; an entry, once
     * stored, is reused for every later view.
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
        // The typeface attribute. When the attribute is missing the default 0 selects
        // Light.
        int typefaceValue = array.getInt(R.styleable.CustomTypeface_typeface, 0);
        // Recycling right after the read is fine because the int has already been copied out.
        array.recycle();
        this.setTypeface(this.getCachedTypeface(context, typefaceValue));
    }
}
