package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

/** Applies an animated int (kind 3: the press alpha of a chip) to a drawable. */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final GradientDrawable drawable;

    public AlphaUpdateListener(int kind, GradientDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.drawable.setAlpha(((Number) animator.getAnimatedValue()).intValue());
    }
}
