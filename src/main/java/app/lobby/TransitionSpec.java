package app.lobby;

import android.animation.TimeInterpolator;

/**
 * How a transition runs: its duration, delay and curve.
 */
public final class TransitionSpec {
    public long duration = -1;
    public long startDelay = -1;
    public TimeInterpolator interpolator;
}
