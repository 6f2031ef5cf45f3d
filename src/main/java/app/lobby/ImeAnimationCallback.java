/*
 * Drives the reveal of a SupportChatView from the soft keyboard's inset animation. onPrepare sets
 * the view's suppressLayout flag and cancels its reveal animator, onStart records the keyboard's
 * full height, onProgress turns each frame's keyboard inset into a 0 to 1 revealProgress while the
 * flag is set, and onEnd clears the flag and hands the final inset to animateReveal. onPrepare,
 * onStart and onEnd ignore animations that lack the IME type.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

public final class ImeAnimationCallback extends WindowInsetsAnimation.Callback {
    public final SupportChatView host;

    public ImeAnimationCallback(SupportChatView host) {
        super(1);
        this.host = host;
    }

    @Override
    public void onPrepare(WindowInsetsAnimation animation) {
        GameUtils.checkParameterNotNull(animation, "animation");
        if ((animation.getTypeMask() & WindowInsets.Type.ime()) != 0) {
            SupportChatView chatView = this.host;
            chatView.suppressLayout = true;
            ValueAnimator animator = chatView.revealAnimator;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    @Override
    public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        GameUtils.checkParameterNotNull(animation, "animation");
        GameUtils.checkParameterNotNull(bounds, "bounds");
        if ((animation.getTypeMask() & WindowInsets.Type.ime()) != 0) {
            // At least 1, so the division in onProgress never divides by zero or by a negative
            // height.
            this.host.pivotScale = Math.max(1.0F, bounds.getUpperBound().bottom);
        }

        return bounds;
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List animations) {
        GameUtils.checkParameterNotNull(insets, "insets");
        GameUtils.checkParameterNotNull(animations, "animations");
        if (this.host.suppressLayout) {
            this.host.lastTarget = insets.getInsets(WindowInsets.Type.ime()).bottom;
            SupportChatView chatView = this.host;
            // Example: a full height of 800 and a current inset of 200 give 0.25; values outside 0
            // to 1 are clamped.
            chatView.revealProgress = CommonUtils2.clampFloat(chatView.lastTarget / chatView.pivotScale, 0.0F, 1.0F);
            this.host.applyReveal();
        }

        // The insets are returned unchanged, so child views still receive them.
        return insets;
    }

    @Override
    public void onEnd(WindowInsetsAnimation animation) {
        GameUtils.checkParameterNotNull(animation, "animation");
        if ((animation.getTypeMask() & WindowInsets.Type.ime()) != 0) {
            SupportChatView chatView = this.host;
            chatView.suppressLayout = false;
            // Stays 0 when the view has no root insets, so the reveal settles as if the keyboard
            // were hidden.
            float bottom = 0.0F;
            WindowInsets rootInsets = chatView.getRootWindowInsets();
            if (rootInsets != null) {
                Insets imeInsets = rootInsets.getInsets(WindowInsets.Type.ime());
                if (imeInsets != null) {
                    bottom = imeInsets.bottom;
                }
            }

            chatView.animateReveal(bottom, false);
        }
    }
}
