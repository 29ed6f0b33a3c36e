package styles;

import com.google.android.material.R;

/**
 * Line height attributes of a text appearance and of a text view, from material's R.
 */
public abstract class StyleableAttrs {
    public static final int[] TEXT_APPEARANCE = R.styleable.MaterialTextAppearance;
    public static final int TEXT_APPEARANCE_LINE_HEIGHT = R.styleable.MaterialTextAppearance_android_lineHeight;
    public static final int TEXT_APPEARANCE_LINE_HEIGHT_FALLBACK = R.styleable.MaterialTextAppearance_lineHeight;
    public static final int[] TEXT_VIEW = R.styleable.MaterialTextView;
    public static final int TEXT_VIEW_LINE_HEIGHT = R.styleable.MaterialTextView_android_lineHeight;
    public static final int TEXT_VIEW_LINE_HEIGHT_FALLBACK = R.styleable.MaterialTextView_lineHeight;
    public static final int TEXT_VIEW_TEXT_APPEARANCE = R.styleable.MaterialTextView_android_textAppearance;
}
