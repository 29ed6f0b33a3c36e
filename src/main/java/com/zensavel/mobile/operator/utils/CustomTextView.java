/*
 * Text view that picks its font from an integer typeface attribute given in the layout. The
 * constructor hands the attributes to applyCustomTypeface; getCachedTypeface returns a stored
 * Typeface for that value or has createTypeface load the Roboto asset for it (0 Light, 1 Regular,
 * 2 Medium, 3 Bold) and stores it.
 */
package com.zensavel.mobile.operator.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.app.brstravels.R;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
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
                // A layout value other than 0 to 3 throws here during inflation, so the view
                // cannot be created with it.
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }
        return typeface;

    }

    /**
     * One static cache per class: each weight is loaded from assets at most once for all
     * CustomTextView instances, apart from the caches of the other custom views.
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
        // The typeface attribute. The default is 0 (Light) when the layout sets nothing.
        int typefaceValue = array.getInt(R.styleable.CustomTypeface_typeface, 0);
        // Safe to recycle here since only the copied int is used afterwards.
        array.recycle();
        this.setTypeface(this.getCachedTypeface(context, typefaceValue));
    }
}
