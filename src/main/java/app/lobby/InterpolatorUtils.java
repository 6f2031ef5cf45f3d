/*
 * Static easing helpers: shared TableInterpolator instances built from lookup tables, a
 * LinearInterpolator, and float and int interpolation functions.
 */
package app.lobby;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class InterpolatorUtils {
    public static final TableInterpolator standard = new TableInterpolator();
    public static final TableInterpolator fastOut = new TableInterpolator(TableInterpolator.FAST_OUT_TABLE);
    public static final TableInterpolator slowIn = new TableInterpolator(TableInterpolator.SLOW_IN_TABLE);
    public static final LinearInterpolator linear = new LinearInterpolator();

    static {
        new DecelerateInterpolator();
    }

    /**
     * Clamps outside the range; inside it, the position is passed to lerp as a fraction. For range
     * 0..10, a value of 2.5 gives a fraction of 0.25.
     */
    public static float mapRange(float startVal, float endVal, float rangeStart, float rangeEnd, float value) {
        if (value <= rangeStart) return startVal;
        if (value >= rangeEnd) return endVal;
        return lerp(startVal, endVal, (value - rangeStart) / (rangeEnd - rangeStart));
    }

    public static float lerp(float startVal, float endVal, float fraction) {
        return CommonUtils.addScaledDifference(endVal, startVal, fraction, startVal);
    }

    public static int lerpInt(float fraction, int startVal, int endVal) {
        // The scaled difference is rounded before startVal is added. Fraction 0.5 from 10 to 21
        // gives round(5.5) = 6, so 16.
        return Math.round(fraction * (endVal - startVal)) + startVal;
    }
}
