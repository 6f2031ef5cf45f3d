package app.lobby;

import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.List;

/** Hands an insets animation's progress to the views of a tree that follow it. */
public final class InsetsAnimationDispatcher {
    public static final PathInterpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0f, 1.1f, 0f, 1f);

    private InsetsAnimationDispatcher() {
    }

    public static void dispatchAnimation(View view, InsetsState insets, List animations) {
        WindowInsetsAnimationCallback.dispatchAnimation(view, insets, animations);
    }
}
