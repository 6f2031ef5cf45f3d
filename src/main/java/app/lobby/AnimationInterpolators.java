package app.lobby;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * The app's own curves that replace the platform accelerate/decelerate interpolators in motion
 * specs (the cubic-bezier forms of the same curves).
 */
public final class AnimationInterpolators {
    public static final TimeInterpolator ACCELERATE_DECELERATE = new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
    public static final TimeInterpolator ACCELERATE = new PathInterpolator(0.4f, 0.0f, 1.0f, 1.0f);
    public static final TimeInterpolator DECELERATE = new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f);
}
