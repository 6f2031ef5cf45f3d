/*
 * FrameLayout that shrinks to 98% scale while pressed and enabled, and reports itself to
 * accessibility as a button. Scaling is animated over 90 ms, or applied instantly when system
 * animators are disabled.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.FrameLayout;

public final class PressScaleLayout extends FrameLayout {
    public PressScaleLayout(Context context) {
        super(context);
    }

    @Override // android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        boolean isPressed = isPressed();
        boolean isEnabled = isEnabled();
        boolean z = true;
        // A disabled view never shrinks, even while pressed.
        if (!isPressed || !isEnabled) {
            z = false;
        }
        // Cancels any running scale animation, so quick press and release flips start from the
        // current scale instead of queueing.
        animate().cancel();
        if (ValueAnimator.areAnimatorsEnabled()) {
            animate().scaleX(z ? 0.98f : 1.0f).scaleY(z ? 0.98f : 1.0f).setDuration(90L).start();
        } else {
            setScaleX(z ? 0.98f : 1.0f);
            setScaleY(z ? 0.98f : 1.0f);
        }
    }

    /**
     * Lets accessibility services announce the layout as a button.
     */
    @Override // android.view.View
    public CharSequence getAccessibilityClassName() {
        return "android.widget.Button";
    }
}
