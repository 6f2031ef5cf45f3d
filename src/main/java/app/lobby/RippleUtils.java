/*
 * Helpers for ripple colour handling. One checks a ColorStateList's default colour; the other
 * tests whether a drawable state set is both enabled and interactive.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleUtils {
    public static final int[] enabledPressedStates;
    public static final String TAG;
    static {
        enabledPressedStates = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        TAG = RippleUtils.class.getSimpleName();
    }

    public static ColorStateList ensureOpaqueDefault(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // Only on API 27 and below, a transparent default colour paired with a visible
            // enabled-and-pressed colour logs a warning. The list is returned unchanged either
            // way.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(enabledPressedStates, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        } else {
            // A null input yields a list that is fully transparent in every state.
            return ColorStateList.valueOf(0);
        }
    }

    public static boolean hasEnabledInteractiveState(int[] states) {
        boolean interactive = false;
        boolean enabled = false;

        // For example, {enabled, pressed} gives true. {pressed} alone or {enabled} alone gives
        // false, because both flags are needed.
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }

        return enabled && interactive;
    }
}
