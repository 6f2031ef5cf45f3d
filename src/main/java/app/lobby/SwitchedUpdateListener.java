package app.lobby;

import android.animation.ValueAnimator;

/**
 * An animator update listener chosen by kind, applied to a target view. The kinds and what each
 * does are those of AnimListener, which this hands on to.
 */
public final class SwitchedUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final AnimListener delegate;

    public SwitchedUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.delegate = new AnimListener(kind, target);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.delegate.onAnimationUpdate(animator);
    }
}
