/*
 * Builds rounded-rectangle button backgrounds. buildStateButton fills a StateListDrawable with
 * three GradientDrawables from buildRoundedDrawable, all with a 10-unit corner radius: one for
 * disabled, one for pressed and one for every other state. Bit 1 of flags picks the primary look,
 * which uses blue fills of varying depth and no border. Otherwise it picks the secondary look,
 * which uses white (-1) or SURFACE_COLOR fills with a STROKE_COLOR border.
 */
package app.lobby;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class ButtonStyles {
    public static final int ACCENT_COLOR = Color.rgb(38, 124, 205);
    public static final int SURFACE_COLOR = Color.rgb(235, 245, 252);
    public static final int STROKE_COLOR = Color.rgb(219, 230, 240);

    public static StateListDrawable buildStateButton(int flags) {
        // Only the lowest bit is read, so for example flags 3 is primary and flags 2 is secondary.
        boolean isPrimary = (flags & 1) != 0;
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, so the disabled entry
        // must come first and the empty catch-all set must come last.
        stateDrawable.addState(
                new int[]{-android.R.attr.state_enabled},
                ButtonStyles.buildRoundedDrawable(10.0f, isPrimary ? Color.rgb(136, 183, 228) : -1,
                        isPrimary ? 0 : STROKE_COLOR));
        stateDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                ButtonStyles.buildRoundedDrawable(10.0f, isPrimary ? Color.rgb(33, 107, 176) : ButtonStyles.SURFACE_COLOR,
                        isPrimary ? 0 : ButtonStyles.STROKE_COLOR));
        stateDrawable.addState(
                new int[0],
                ButtonStyles.buildRoundedDrawable(10.0f, isPrimary ? ButtonStyles.ACCENT_COLOR : -1,
                        isPrimary ? 0 : STROKE_COLOR));
        return stateDrawable;
    }

    public static GradientDrawable buildRoundedDrawable(float radius, int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        // A stroke color of 0 means no border, so primary drawables pass 0 to get a plain fill.
        if (strokeColor != 0) {
            // The border is 1 pixel wide.
            drawable.setStroke(1, strokeColor);
        }
        return drawable;
    }
}
