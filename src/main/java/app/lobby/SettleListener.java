package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends a swipe deck's settle animation: the animator is dropped and the end action runs once. */
public final class SettleListener extends AnimatorListenerAdapter {
    public final SwipeDeckLayout layout;
    public final ValueProvider onEnd;
    public final int kind;
    public boolean cancelled;

    public SettleListener(SwipeDeckLayout layout, ValueProvider onEnd, int kind) {
        this.layout = layout;
        this.onEnd = onEnd;
        this.kind = kind;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // A cancelled settle was replaced by a newer one, which runs its own end action.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.layout.settleAnimator == animation) {
            this.layout.settleAnimator = null;
        }
        if (!this.cancelled) {
            this.onEnd.getValue();
        }
    }
}
