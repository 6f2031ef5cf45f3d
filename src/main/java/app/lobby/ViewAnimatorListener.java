/*
 * Animation listener that, when a view animation ends, restores the view's alpha and, for some
 * kinds, its translation. It then reports the finished holder to the owner, removes the holder
 * from one of the owner's pending lists and lets the owner clear itself if nothing is left. The
 * kind picks the list: 0 uses pendingStarts, 1 uses pendingAnimations, and any other kind uses
 * pendingHolds and also resets translation.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final PendingOperations owner;
    public final ViewPropertyAnimator animator;
    public final View target;
    /**
     * Selects the end and cancel handling; the second constructor always uses kind 1.
     */
    public final int kind;
    private final Object holder;

    public ViewAnimatorListener(PendingOperations owner, Object holder, ViewPropertyAnimator viewAnimator, View view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.animator = viewAnimator;
        this.target = view;
        this.holder = holder;
    }

    public ViewAnimatorListener(PendingOperations owner, ItemHolder holder, View view, ViewPropertyAnimator viewAnimator) {
        this.kind = 1;
        this.owner = owner;
        this.target = view;
        this.animator = viewAnimator;
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 1:
                // Only kind 1 restores full alpha on cancel. The other kinds rely on the end
                // callback, which also runs after a cancel.
                target.setAlpha(1.0F);
                break;
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        switch (kind) {
            case 0:
                // The animator belongs to the view and is reused, so this listener is detached
                // first to keep it from firing on later animations.
                animator.setListener(null);
                target.setAlpha(1.0F);
                // The holder must be an Interpolation, or the cast throws.
                owner.dispatchAnimationFinished((Interpolation) holder);
                owner.pendingStarts.remove(holder);
                // Called after the removal, so the owner checks a list that no longer holds this
                // holder.
                owner.clearIfEmpty();
                break;
            case 1:
                animator.setListener(null);
                owner.dispatchAnimationFinished((Interpolation) holder);
                owner.pendingAnimations.remove(holder);
                owner.clearIfEmpty();
                break;
            case 2:
                animator.setListener(null);
                target.setAlpha(1.0F);
                target.setTranslationX(0.0F);
                target.setTranslationY(0.0F);
                owner.dispatchAnimationFinished((Interpolation) holder);
                owner.pendingHolds.remove(holder);
                owner.clearIfEmpty();
                break;
            default:
                animator.setListener(null);
                target.setAlpha(1.0F);
                target.setTranslationX(0.0F);
                target.setTranslationY(0.0F);
                owner.dispatchAnimationFinished((Interpolation) holder);
                owner.pendingHolds.remove(holder);
                owner.clearIfEmpty();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                // Only dereferences owner, so a null owner throws; a start needs no other
                // handling.
                owner.getClass();
                break;
            case 1:
                owner.getClass();
                break;
            case 2:
                owner.getClass();
                break;
            default:
                owner.getClass();
        }
    }
}
