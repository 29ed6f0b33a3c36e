/*
 * Checks how theme colours are looked up and mixed, and how the themed text view picks its line
 * height. It also checks how the custom views read their typeface attribute, that the action field
 * keeps its IME action when multi-line, and that the progress spinner paints in the accent colour.
 * Most views are built directly on a context wrapped in the app theme, with attribute sets built
 * by Robolectric. The spinner instead comes from a real dialog shown by an activity. Native
 * graphics mode makes draw() produce real pixels, which the spinner test counts.
 */
package helpers;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.view.ContextThemeWrapper;

import com.app.brstravels.R;
import com.zensavel.mobile.operator.ABOperatorAboutActivity;
import com.zensavel.mobile.operator.utils.ActionEditText;
import com.zensavel.mobile.operator.utils.CustomCheckBox;
import com.zensavel.mobile.operator.utils.CustomEditText;
import com.zensavel.mobile.operator.utils.CustomTextView;
import com.zensavel.mobile.operator.utils.RotateLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ui.textview.ThemedTextView;
import ui.theme.ThemeColors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Theme colour lookups, the themed text view and the custom views as layouts build them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemedViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the application in the app theme so that theme attributes such as colorPrimary
     * resolve.
     */
    private final ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.AppTheme);

    /**
     * Builds an attribute set holding a single attribute, as a layout tag with one attribute would
     * supply.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void themeColorsResolveAttributesAndMixColors() {
        // The theme sets colorPrimary, so its colour is returned and the fallback 7 goes unused.
        assertEquals(0xFFD32F2F, ThemeColors.resolveColorAttr(themed, R.attr.colorPrimary, 7));
        assertEquals(7, ThemeColors.resolveColorAttr(themed, R.attr.colorSecondary, 7)); // unset in an AppCompat theme
        assertEquals(0xFFD32F2F, ThemeColors.resolveViewColor(new View(themed), R.attr.colorPrimary));
        // Without a fallback a missing attribute throws, and the message names the view class.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> ThemeColors.resolveViewColor(new View(themed), R.attr.colorSecondary));
        assertTrue(e.getMessage().contains("android.view.View requires a value"));
        // Alpha 0xC8 is 200, and 200 × 128 / 255 ≈ 100.4, which truncates to 100, or 0x64; the
        // colour channels are untouched.
        assertEquals(0x64FF0000, ThemeColors.modulateAlpha(0xC8FF0000, 128));
        assertTrue(ThemeColors.isLightColor(Color.WHITE));
        assertFalse(ThemeColors.isLightColor(Color.BLACK));
        // Each channel is 255 × 0.5 + 0 × 0.5 = 127.5, which becomes 0x7F, so the fraction is
        // dropped; opaque alpha stays 0xFF.
        assertEquals(0xFF7F7F7F, ThemeColors.blendColors(Color.WHITE, Color.BLACK, 0.5f));
    }

    @Test
    public void themedTextViewTakesLineHeightFromAppearanceUnlessSetAndAppliesOverlay() {
        ThemedTextView fromAppearance = new ThemedTextView(themed, attrs(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight"));
        // The line height comes from the text appearance style.
        assertEquals(200, fromAppearance.getLineHeight());
        ThemedTextView ownLineHeight = new ThemedTextView(themed, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithLineHeight")
                .addAttribute(R.attr.lineHeight, "@dimen/material_text_view_test_line_height_override").build());
        // An explicit lineHeight attribute wins over the one in the appearance.
        assertEquals(100, ownLineHeight.getLineHeight());
        // the overlay theme supplies ?attr/themeLineHeight, which the appearance refers to
        ThemedTextView overlaid = new ThemedTextView(themed, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithThemeLineHeightAttribute")
                .addAttribute(R.attr.materialThemeOverlay, "@style/TestThemeWithLineHeight").build());
        // The overlay attribute makes the view's context a theme wrapper that holds the overlay
        // style.
        assertEquals(R.style.TestThemeWithLineHeight, ((ContextThemeWrapper) overlaid.getContext()).getThemeResId());
        assertEquals(200, overlaid.getLineHeight());
    }

    @Test
    public void customViewsTakeTypefaceFromAttributeAndUnknownValueThrows() {
        CustomTextView bold = new CustomTextView(themed, attrs(R.attr.typeface, "bold"));
        // Two bold views get the same Typeface object, so the typeface is shared rather than
        // created per view.
        assertSame(bold.getTypeface(), new CustomTextView(themed, attrs(R.attr.typeface, "bold")).getTypeface());
        // Without the attribute a different typeface is used.
        assertNotSame(bold.getTypeface(), new CustomTextView(themed, null).getTypeface());
        // Both constructors must accept their names without throwing.
        new CustomEditText(themed, attrs(R.attr.typeface, "medium"));
        new CustomCheckBox(themed, attrs(R.attr.typeface, "regular"));
        // An integer resource is not one of the known names, so construction fails and the message
        // carries the integer it read.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new CustomCheckBox(themed, attrs(R.attr.typeface, "@integer/mtrl_badge_max_character_count")));
        assertEquals("Unknown `typeface` attribute value 4", e.getMessage());
    }

    @Test
    public void actionEditTextKeepsImeActionOnMultiLineField() {
        ActionEditText field = new ActionEditText(themed, null);
        // TextView normally gives a multi-line field IME_FLAG_NO_ENTER_ACTION, which makes Enter
        // insert a newline instead of running the action.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        field.setImeOptions(EditorInfo.IME_ACTION_SEND);
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        // The flag has been cleared, while the send action stays in the action bits.
        assertEquals(0, info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        assertEquals(EditorInfo.IME_ACTION_SEND, info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void progressDialogSpinnerDrawsInItsAttributeColour() {
        ABOperatorAboutActivity screen = Robolectric.buildActivity(ABOperatorAboutActivity.class).setup().get();
        screen.showProgress();
        // Idles the main looper so the dialog shows and is laid out before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The spinner is the first child of the first child of the dialog's content.
        RotateLoading spinner = (RotateLoading) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        int size = spinner.getWidth(); // 48dp, laid out by the dialog
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        spinner.draw(new Canvas(bitmap));
        // The accent colour is the colour the spinner's arc is expected to paint.
        int accent = app.getResources().getColor(R.color.colorAccent), painted = 0;
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) if (bitmap.getPixel(x, y) == accent) painted++;
        // More than 20 exact matches proves the arc is drawn in the accent colour, whatever edge
        // pixels antialiasing blends.
        assertTrue("accent pixels: " + painted, painted > 20);
    }
}
