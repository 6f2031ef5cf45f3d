/*
 * Static helpers that read colors from a Context's theme and log an error when a required theme
 * attribute is missing. getThemeColor and getThemeColorStateList each resolve one attribute
 * through a shared one-element array. getDisabledThemeColor builds on both: it prefers a stateful
 * color list, and otherwise fades the plain theme color by the theme's disabledAlpha. Every
 * TypedArray obtained here is recycled in a finally block.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {

    /**
     * Per-thread TypedValue reused by getDisabledThemeColor, so resolving disabledAlpha doesn't
     * allocate on each call.
     */
    public static final ThreadLocal tempTypedValue = new ThreadLocal();
    /**
     * A negative attribute in a state set matches views where that state is off, so this set
     * selects the disabled state.
     */
    public static final int[] disabledStateSet = {-android.R.attr.state_enabled};
    public static final int[] focusedStateSet = {android.R.attr.state_focused};
    public static final int[] pressedStateSet = {android.R.attr.state_pressed};
    public static final int[] checkedStateSet = {android.R.attr.state_checked};
    public static final int[] emptyStateSet = new int[0];
    /**
     * Shared by getThemeColor and getThemeColorStateList, which each overwrite slot 0 right before
     * use, so its content holds only for the current call.
     */
    public static final int[] singleValueArray = new int[1];

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(StyleableAttrs.ListViewAttrs);
        try {
            // Only logs; nothing is thrown, and the view goes on when the attribute at that index
            // has no value.
            if (!obtainStyledAttributes.hasValue(117)) {
                Log.e("ThemeUtils", "View " + String.valueOf(view.getClass()) + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static int getDisabledThemeColor(int attr, Context context) {
        ColorStateList themeColorStateList = getThemeColorStateList(attr, context);
        // A stateful list supplies its own disabled color, falling back to the list's default
        // color when no state matches.
        if (themeColorStateList != null && themeColorStateList.isStateful()) {
            return themeColorStateList.getColorForState(disabledStateSet, themeColorStateList.getDefaultColor());
        }
        ThreadLocal threadLocal = tempTypedValue;
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        float disabledAlpha = typedValue.getFloat();
        int themeColor = getThemeColor(attr, context);
        // Scales the color's own alpha: alpha 255 with disabledAlpha 0.5 gives round(127.5) = 128,
        // while the RGB channels stay unchanged.
        return ColorConverter.setAlpha(themeColor, Math.round(disabledAlpha * Color.alpha(themeColor)));
    }

    public static int getThemeColor(int attr, Context context) {
        int[] attrs = singleValueArray;
        attrs[0] = attr;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, attrs);
        try {
            // Returns 0 when the attribute is unset.
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(int attr, Context context) {
        int[] attrs = singleValueArray;
        attrs[0] = attr;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, attrs);
        try {
            if (obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                // Loading by resource id is tried first. When that yields null, getColorStateList
                // reads the value directly, which can be null when the attribute is unset.
                if (resourceId != 0) {
                    ColorStateList loadColorStateList = LobbyUtils.loadColorStateList(resourceId, context);
                    if (loadColorStateList != null) {
                        return loadColorStateList;
                    }
                }
            }
            return obtainStyledAttributes.getColorStateList(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
}
