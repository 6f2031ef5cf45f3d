/*
 * Turns an animator resource into per-property motion data. loadFromResource inflates it and
 * flattens a top-level AnimatorSet into its direct children. fromAnimators then records each
 * ObjectAnimator's value holders and a MotionTiming, both keyed by property name. Equality and
 * hashing look only at the timings map, so two specs with equal timings but different value
 * holders compare equal.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public final class MotionSpec {
    public final ArrayMapBase<String, MotionTiming> timings = new ArrayMapBase<>();
    public final ArrayMapBase<String, PropertyValuesHolder[]> propertyValues = new ArrayMapBase<>();

    /**
     * Returns null when inflation yields null, and also when anything thrown inside is caught and
     * logged, including fromAnimators rejecting a non-ObjectAnimator child.
     */
    public static MotionSpec loadFromResource(int layoutId, Context context) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, layoutId);
            // Only the set's direct children are taken; a nested AnimatorSet is not an
            // ObjectAnimator, so it makes fromAnimators throw and this method return null.
            if (animator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator == null) {
                return null;
            }
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(animator);
            return fromAnimators(animators);
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(layoutId), e);
            return null;
        }
    }

    /**
     * Throws IllegalArgumentException on the first animator that is not an ObjectAnimator. Two
     * animators for the same property name overwrite each other in both maps, so the later one
     * wins.
     */
    public static MotionSpec fromAnimators(ArrayList<Animator> animators) {
        MotionSpec spec = new MotionSpec();
        int animatorsSize = animators.size();
        for (int i = 0; i < animatorsSize; i++) {
            Animator animator = animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator oa = (ObjectAnimator) animator;
                String animatorKey = oa.getPropertyName();
                PropertyValuesHolder[] valuesHolder = oa.getValues();
                spec.propertyValues.put(animatorKey, valuesHolder);
                String timingKey = oa.getPropertyName();
                long startDelay = oa.getStartDelay();
                long duration = oa.getDuration();
                TimeInterpolator interpolator = oa.getInterpolator();
                // platform interpolators are swapped for the app's own curves
                if (interpolator instanceof AccelerateDecelerateInterpolator || interpolator == null) {
                    interpolator = AnimationInterpolators.ACCELERATE_DECELERATE;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = AnimationInterpolators.ACCELERATE;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = AnimationInterpolators.DECELERATE;
                }
                MotionTiming timing = new MotionTiming();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = interpolator;
                timing.repeatCount = oa.getRepeatCount();
                timing.repeatMode = oa.getRepeatMode();
                spec.timings.put(timingKey, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return spec;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MotionSpec)) return false;
        MotionSpec that = (MotionSpec) o;
        // propertyValues is ignored here, matching hashCode.
        return this.timings.equals(that.timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash tells apart instances that compare equal.
        return "\n" + this.getClass().getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
