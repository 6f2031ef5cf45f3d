package app.lobby;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Interpolators from motion easing values: a cubic Bézier or an SVG path. */
public final class InterpolatorFactory {
    private InterpolatorFactory() {
    }

    public static Interpolator cubicBezier(float x1, float y1, float x2, float y2) {
        return new PathInterpolator(x1, y1, x2, y2);
    }

    public static Interpolator pathInterpolator(Path path) {
        return new PathInterpolator(path);
    }
}
