/*
 * Holds the fixed settings of an insets animation (type mask, interpolator, duration) together
 * with a mutable raw fraction that callers advance with setFraction.
 */
package app.lobby;

import android.view.animation.Interpolator;

/** A running insets animation: its types, its progress (fraction) and its interpolator. */
public class AnimationStrategy {
    public final int typeMask;
    public final Interpolator interpolator;
    public final long durationMillis;
    public float fraction;

    public AnimationStrategy(int typeMask, Interpolator interpolator, long durationMillis) {
        this.typeMask = typeMask;
        this.interpolator = interpolator;
        this.durationMillis = durationMillis;
    }

    public long getDuration() {
        return durationMillis;
    }

    public float getFraction() {
        return fraction;
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    /**
     * With no interpolator the raw fraction is returned unchanged, so 0.5 stays 0.5. The fraction
     * is not clamped here.
     */
    public float getInterpolatedFraction() {
        return interpolator == null ? fraction : interpolator.getInterpolation(fraction);
    }
}
