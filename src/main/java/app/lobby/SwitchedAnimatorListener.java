package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator end listener chosen by kind. Kind 1: the dropdown icon's fade-out ended, so the icon
 * shows its new state and fades back in.
 */
public final class SwitchedAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public SwitchedAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 1: {
                DropdownEndIconBehavior behavior = (DropdownEndIconBehavior) this.target;
                behavior.refreshIconState();
                behavior.openAnimator.start();
                return;
            }
            default:
                return;
        }
    }
}
