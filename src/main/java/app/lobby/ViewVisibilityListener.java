/*
 * Applies a target visibility to a view when an animation or transition ends, and suppresses
 * layout of the view's parent while it runs. Construction suppresses the parent at once. A
 * non-reverse end lifts the suppression and applies the visibility unless the animation was
 * canceled. A reverse start makes the view visible. `onStart` and `onEnd` toggle the same two
 * effects in the opposite directions. The listener unregisters itself when its transition ends.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class ViewVisibilityListener extends AnimatorListenerAdapter implements TransitionListener {
    public final View view;
    public final ViewGroup parent;
    public boolean canceled;
    public final int visibility;
    public final boolean suppressionAllowed;
    public boolean layoutSuppressed;

    public ViewVisibilityListener(View view, int visibility) {
        this.canceled = false;
        this.view = view;
        this.visibility = visibility;
        // The parent is captured once; if the view has no parent, suppression and invalidation are
        // skipped throughout.
        this.parent = (ViewGroup) view.getParent();
        this.suppressionAllowed = true;
        setSuppressLayout(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!canceled) {
            ViewUtils.setTransitionVisibility(view, visibility);
            ViewGroup p = parent;
            if (p != null) p.invalidate();
        }
        setSuppressLayout(false);
    }

    @Override
    public void onAnimationEnd(Animator animation, boolean isReverse) {
        if (!isReverse) {
            if (!canceled) {
                ViewUtils.setTransitionVisibility(view, visibility);
                ViewGroup p = parent;
                if (p != null) p.invalidate();
            }
            setSuppressLayout(false);
        }
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        if (isReverse) {
            // 0 is View.VISIBLE, so reverse playback shows the view while it runs.
            ViewUtils.setTransitionVisibility(view, 0);
            ViewGroup p = parent;
            if (p != null) p.invalidate();
        }
    }

    @Override
    public void onStart() {
        setSuppressLayout(false);
        if (!canceled) ViewUtils.setTransitionVisibility(view, visibility);
    }

    @Override
    public void onEnd() {
        setSuppressLayout(true);
        if (!canceled) ViewUtils.setTransitionVisibility(view, 0);
    }

    @Override
    public void onTransitionEnd(TaskScheduler transition) {
        transition.removeListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel keeps the target visibility from being applied, but onAnimationEnd still lifts
        // the layout suppression.
        canceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAppear(TaskScheduler transition) {
    }

    @Override
    public void onDisappear(TaskScheduler transition) {
    }

    public void setSuppressLayout(boolean suppress) {
        // Only acts on an actual change; the flag is updated only when a parent exists, so with no
        // parent it stays false.
        if (suppressionAllowed && layoutSuppressed != suppress) {
            ViewGroup vg = parent;
            if (vg != null) {
                layoutSuppressed = suppress;
                TypefaceCompat3.setSuppressLayout(vg, suppress);
            }
        }
    }
}
