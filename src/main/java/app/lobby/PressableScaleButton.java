package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that gives press feedback through scale and alpha animations.
 *
 * <p>While pressed and enabled, the view scales to 98% and fades to 78% alpha. When released it returns to full
 * size, at full alpha if enabled or at 65% alpha if disabled.</p>
 */
public final class PressableScaleButton extends FrameLayout {
    public PressableScaleButton(Context context) {
        super(context);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Lets accessibility services announce this layout as a button.
        return "android.widget.Button";
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // Before first layout nothing animates, so the initial state is not animated on inflation.
        if (!isLaidOut()) {
            return;
        }
        boolean pressed = isPressed() && isEnabled();
        // Cancelling first lets a quick press and release start from the current scale and alpha.
        animate().cancel();
        boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
        // With animators turned off system-wide, the end scale and alpha are set directly.
        if (areAnimatorsEnabled) {
            ViewPropertyAnimator animator = animate();
            animator
                .scaleX(pressed ? 0.98f : 1.0f)
                .scaleY(pressed ? 0.98f : 1.0f)
                .alpha(pressed ? 0.78f : (isEnabled() ? 1.0f : 0.65f))
                .setDuration(100L)
                .start();
        } else {
            setScaleX(pressed ? 0.98f : 1.0f);
            setScaleY(pressed ? 0.98f : 1.0f);
            setAlpha(pressed ? 0.78f : (isEnabled() ? 1.0f : 0.65f));
        }
    }
}
