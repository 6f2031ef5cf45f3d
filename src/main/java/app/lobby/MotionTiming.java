/*
 * Holds the timing of one property animation, and apply copies it onto an Animator. Repeat count
 * and mode go only to a ValueAnimator, because a plain Animator has no repeat setters.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * When and how one property animates: delay, duration, curve and repeats (mode 1 restart,
 * 2 reverse).
 */
public final class MotionTiming {
    public long delay;
    /**
     * Milliseconds; repeatCount 0 plays the animation once.
     */
    public long duration = 300;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode = 1;

    public final void apply(Animator animator) {
        animator.setStartDelay(this.delay);
        animator.setDuration(this.duration);
        animator.setInterpolator(this.interpolator);
        if (animator instanceof ValueAnimator) {
            ((ValueAnimator) animator).setRepeatCount(this.repeatCount);
            ((ValueAnimator) animator).setRepeatMode(this.repeatMode);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MotionTiming)) {
            return false;
        }
        MotionTiming timing = (MotionTiming) other;
        // Interpolators count as equal when both are null or both are of the same class, so two
        // instances of one class with different settings still match.
        return this.delay == timing.delay && this.duration == timing.duration && this.repeatCount == timing.repeatCount
                && this.repeatMode == timing.repeatMode && (this.interpolator == null ? timing.interpolator == null : timing.interpolator != null && this.interpolator.getClass() == timing.interpolator.getClass());
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit delay into an int by XOR of its high and low halves; a delay of 300
        // stays 300.
        int result = (int) (this.delay ^ (this.delay >>> 32));
        result = 31 * result + (int) (this.duration ^ (this.duration >>> 32));
        // Hashes the interpolator's class, not the instance, to agree with equals.
        result = 31 * result + (this.interpolator == null ? 0 : this.interpolator.getClass().hashCode());
        result = 31 * result + this.repeatCount;
        return 31 * result + this.repeatMode;
    }
}
