/*
 * Drives a SuccessWaveView between two sets of wave values. On each animator frame it blends four
 * array pairs (progress, angles, heights, widths) by the animated fraction. It writes the blend
 * straight into the view's own arrays and then asks for a redraw.
 */
package app.lobby;

import android.animation.ValueAnimator;

/** Moves the match wave from its shown values to the target ones as the animator runs from 0 to 1. */
public final class InterpolatingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SuccessWaveView view;
    public final float[] fromProgress;
    public final float[] toProgress;
    public final float[] fromAngles;
    public final float[] toAngles;
    public final float[] fromHeights;
    public final float[] toHeights;
    public final float[] fromWidths;
    public final float[] toWidths;

    public InterpolatingUpdateListener(SuccessWaveView view, float[] fromProgress, float[] toProgress, float[] fromAngles, float[] toAngles,
                                       float[] fromHeights, float[] toHeights, float[] fromWidths, float[] toWidths) {
        this.view = view;
        this.fromProgress = fromProgress;
        this.toProgress = toProgress;
        this.fromAngles = fromAngles;
        this.toAngles = toAngles;
        this.fromHeights = fromHeights;
        this.toHeights = toHeights;
        this.fromWidths = fromWidths;
        this.toWidths = toWidths;
    }

    /**
     * Blends linearly into out, stopping at the shortest of the three arrays so any extra entries
     * keep their values. With from 10, to 30 and t 0.25 the result is 15.
     */
    private static void mix(float[] out, float[] from, float[] to, float t) {
        int n = Math.min(out.length, Math.min(from.length, to.length));
        for (int i = 0; i < n; i++) out[i] = from[i] + (to[i] - from[i]) * t;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Reads the animated value as a Number, so the animator must produce float or int values.
        float t = ((Number) animator.getAnimatedValue()).floatValue();
        SuccessWaveView view = this.view;
        mix(view.progress, this.fromProgress, this.toProgress, t);
        mix(view.angles, this.fromAngles, this.toAngles, t);
        mix(view.heights, this.fromHeights, this.toHeights, t);
        mix(view.widths, this.fromWidths, this.toWidths, t);
        view.invalidate();
    }
}
