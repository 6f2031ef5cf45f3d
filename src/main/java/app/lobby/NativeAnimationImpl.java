/*
 * Wraps a platform WindowInsetsAnimation so that every duration and fraction call reads or writes
 * the platform object live, not values stored at construction.
 */
package app.lobby;

import android.view.WindowInsetsAnimation;

/** An insets animation the platform runs (API 30 and up); progress goes to the platform object. */
public final class NativeAnimationImpl extends AnimationStrategy {
    public final WindowInsetsAnimation animation;

    public NativeAnimationImpl(WindowInsetsAnimation animation) {
        // The superclass gets the platform animation's type mask and duration, and null in the
        // middle place.
        super(animation.getTypeMask(), null, animation.getDurationMillis());
        this.animation = animation;
    }

    @Override
    public long getDuration() {
        return animation.getDurationMillis();
    }

    @Override
    public float getFraction() {
        return animation.getFraction();
    }

    @Override
    public void setFraction(float fraction) {
        // No local copy is kept, so a later getFraction reads back what the platform object holds.
        animation.setFraction(fraction);
    }

    @Override
    public float getInterpolatedFraction() {
        return animation.getInterpolatedFraction();
    }
}
