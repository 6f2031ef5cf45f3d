package app.lobby;

import android.animation.ValueAnimator;
import android.view.View;

/** Run at the first draw after the insets changed: moves the views back and starts the animation. */
public final class InsetsAnimationRunner implements Runnable {
    public final View view;
    public final AnimationHolder animation;
    public final DataHolder bounds;
    public final ValueAnimator animator;

    public InsetsAnimationRunner(View view, AnimationHolder animation, DataHolder bounds, ValueAnimator animator) {
        this.view = view;
        this.animation = animation;
        this.bounds = bounds;
        this.animator = animator;
    }

    @Override
    public void run() {
        WindowInsetsAnimationCallback.updateTranslation(view, bounds);
        animator.start();
    }
}
