/*
 * Static one-line wrappers around WindowInsets, WindowInsetsAnimation and View calls. Each wrapper
 * forwards its arguments unchanged to a single framework constructor or method.
 * WindowInsetsAnimation and WindowInsets.Builder.setInsets exist only from API 30, so callers must
 * check the SDK level first.
 */
package app.lobby;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsHelper {
    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    /** Asks for a new insets pass once the view is attached (AttachListener calls it then). */
    public static void requestInsetsWhenAttached(android.view.View view) {
        view.requestApplyInsets();
    }

    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }
}
