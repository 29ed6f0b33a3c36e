/*
 * Resolves a theme attribute into a TypedValue through MaterialAttributes.resolve and throws when
 * the theme leaves it unset. The view variant takes the context from the view and uses the view's
 * class name as the component in the message.
 */
package attributes;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeAttributes {

    /**
     * Throws IllegalArgumentException naming component when the theme does not set the attribute.
     */
    public static TypedValue resolveByName(Context context, int attributeResId, String component) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attributeResId);
        if (typedValue == null) {
            throw new IllegalArgumentException(component + " requires a value for the "
                    + context.getResources().getResourceName(attributeResId) + " attribute to be set in your app theme.");
        }
        return typedValue;
    }

    public static TypedValue resolveFromView(View view, int attributeResId) {
        // getCanonicalName returns null for anonymous and local classes, so for such a view the
        // exception message starts with the word null.
        return resolveByName(view.getContext(), attributeResId, view.getClass().getCanonicalName());
    }
}
