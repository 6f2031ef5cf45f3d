/*
 * Keeps the owner view's animating flag in step with an animator: kind 0 raises it when an
 * animation starts and kind 1 lowers it when one ends. A pair of listeners with kinds 0 and 1
 * therefore brackets one animation.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationToggleListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimationHost owner;

    public AnimationToggleListener(AnimationHost battleRecordFilterView, int animationEvent) {
        this.kind = animationEvent;
        this.owner = battleRecordFilterView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 1:
                this.owner.view.setAnimating(false);
                return;
            // Other kinds, and the callback a kind does not handle, fall back to the adapter's
            // no-op default.
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.kind) {
            case 0:
                this.owner.view.setAnimating(true);
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
