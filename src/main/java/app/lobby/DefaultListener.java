package app.lobby;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** The curve of a hiding keyboard's insets animation: fast out, then linear. */
public final class DefaultListener implements Interpolator {
    private final PathInterpolator curve = new PathInterpolator(0.4f, 0f, 1f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
