/*
 * Drives a window-insets animation from a ValueAnimator tick. Each update hands the animator's
 * fraction to the controller, reads back its interpolated fraction, and builds an insets snapshot
 * between startWindowInsets and endWindowInsets. Only inset types whose bit is set in typeMask are
 * interpolated; all others keep their start values. The snapshot is then dispatched to the view
 * with the controller as the only running animation.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationHolder controller;
    public final WindowInsetsCompat startWindowInsets;
    public final WindowInsetsCompat endWindowInsets;
    public final int typeMask;
    public final View view;

    public InsetsAnimationUpdater(AnimationHolder controller, WindowInsetsCompat startWindowInsets, WindowInsetsCompat endWindowInsets, int typeMask, View view) {
        this.controller = controller;
        this.startWindowInsets = startWindowInsets;
        this.endWindowInsets = endWindowInsets;
        this.typeMask = typeMask;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        AnimationHolder controller = this.controller;
        // The controller applies its own interpolator, so the eased value read next, not the raw
        // fraction, sets the interpolation.
        controller.impl.setFraction(fraction);
        float interpolated = controller.impl.getInterpolatedFraction();
        PathInterpolator interpolator = InsetsAnimationDispatcher.DEFAULT_INTERPOLATOR;
        float remaining = 1.0f - interpolated;
        int currentType = 1;
        // The builder implementation is chosen by platform level: one for API 30 and up, one for
        // 29, one for older.
        InsetsBuilder compatBuilder = Build.VERSION.SDK_INT >= 30 ? new ReceiveHandler(this.startWindowInsets) : Build.VERSION.SDK_INT >= 29 ? new WindowInsetsBuilderCompat(this.startWindowInsets) : new WindowInsetsConsumer(this.startWindowInsets);
        // Inset types are single bits 1, 2, 4 up to 256, so this loop visits nine types.
        while (currentType <= 256) {
            if ((this.typeMask & currentType) == 0) {
                // Types outside the mask are copied unchanged from the start insets.
                compatBuilder.setInsets(currentType, this.startWindowInsets.impl.getInsets(currentType));
            } else {
                InsetsCompat2 startInsets = this.startWindowInsets.impl.getInsets(currentType);
                InsetsCompat2 endInsets = this.endWindowInsets.impl.getInsets(currentType);
                // Each side gets the start-to-end difference scaled by the remaining fraction and
                // rounded: start bottom 800, end 0 and interpolated 0.25 give 800 * 0.75 + 0.5,
                // stored as 600.
                int left = (int) ((((float) (startInsets.left - endInsets.left)) * remaining) + 0.5d);
                int top = (int) ((((float) (startInsets.top - endInsets.top)) * remaining) + 0.5d);
                int right = (int) ((((float) (startInsets.right - endInsets.right)) * remaining) + 0.5d);
                int bottom = (int) ((((float) (startInsets.bottom - endInsets.bottom)) * remaining) + 0.5d);
                // InsetsState.insetInsets receives the start insets and these four scaled
                // differences.
                compatBuilder.setInsets(currentType, InsetsState.insetInsets(startInsets, left, top, right, bottom));
            }
            currentType <<= 1;
        }
        InsetsState insets = compatBuilder.build();
        List list = Collections.singletonList(controller);
        // The view receives the snapshot with the controller wrapped as the sole animation in a
        // one-item list.
        InsetsAnimationDispatcher.dispatchAnimation(this.view, insets, list);
    }
}
