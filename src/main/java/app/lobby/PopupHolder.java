package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A popup drawn over a content view: a backdrop and a shadow that fade in and out together.
 * AnimatorUpdate kind 1 turns the animated value into their alpha, AnimationStateListener kind 0
 * ends a fade, and TaskRunner2 kind 11 (hideRunnable) starts the fade out.
 * animationState: 0 hidden, 1 fading in, 2 shown, 3 fading out.
 */
public final class PopupHolder {
    /** How long the popup stays shown before it fades out by itself. */
    public static final long HIDE_DELAY_MS = 1500L;

    public final View content;
    public final Drawable backdrop;
    public final Drawable shadow;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public final Runnable hideRunnable = new TaskRunner2(11, this);
    public int animationState;
    /** 0 hidden, anything else shown. */
    public int visibility;

    public PopupHolder(View content, Drawable backdrop, Drawable shadow) {
        this.content = content;
        this.backdrop = backdrop;
        this.shadow = shadow;
        this.animator.addListener(new AnimationStateListener(this));
        this.animator.addUpdateListener(new AnimatorUpdate(1, this));
    }

    /** 0 hides the popup at once; any other value fades it in and schedules the fade out. */
    public final void applyState(int visibility) {
        this.visibility = visibility;
        this.content.removeCallbacks(this.hideRunnable);
        if (visibility == 0) {
            this.content.invalidate();
            return;
        }
        if (this.animationState == 3) {
            this.animator.cancel();
        }
        if (this.animationState != 1 && this.animationState != 2) {
            this.animationState = 1;
            this.animator.setFloatValues((Float) this.animator.getAnimatedValue(), 1.0f);
            this.animator.setDuration(500);
            this.animator.setStartDelay(0);
            this.animator.start();
        }
        this.content.postDelayed(this.hideRunnable, HIDE_DELAY_MS);
    }
}
