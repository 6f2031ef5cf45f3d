package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Ends a caption switch under a text field: the new caption is shown from the start, the old one
 * hidden at the end (an old error loses its text), and the controller records the new state.
 */
public final class CaptionAnimatorListener extends AnimatorListenerAdapter {
    public final HelperTextController controller;
    public final int toState;
    public final TextView fromView;
    public final int fromState;
    public final TextView toView;

    public CaptionAnimatorListener(HelperTextController controller, int toState, TextView fromView, int fromState, TextView toView) {
        this.controller = controller;
        this.toState = toState;
        this.fromView = fromView;
        this.fromState = fromState;
        this.toView = toView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.toView != null) {
            this.toView.setVisibility(View.VISIBLE);
            this.toView.setAlpha(0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        HelperTextController controller = this.controller;
        controller.currentState = this.toState;
        controller.captionAnimator = null;
        if (this.fromView != null) {
            this.fromView.setVisibility(View.INVISIBLE);
            if (this.fromState == 1 && controller.errorView != null) {
                controller.errorView.setText(null);
            }
        }
        if (this.toView != null) {
            this.toView.setTranslationY(0.0f);
            this.toView.setAlpha(1.0f);
        }
    }
}
