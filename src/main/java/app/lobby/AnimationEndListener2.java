/*
 * Reacts to the end of a GameBoardView2 animation: mode 0 watches the board's animator2 and any
 * other mode watches its animatorSet, so one listener class serves both.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener2 extends AnimatorListenerAdapter {
    public final int mode;
    public final GameBoardView2 host;

    public AnimationEndListener2(GameBoardView2 gameBoardView2, int i) {
        this.mode = i;
        this.host = gameBoardView2;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                GameUtils.checkParameterNotNull(animator, "animation");
                // The end of any animator other than the one the board holds right now is ignored,
                // so a replaced animator cannot call cancelScheduledWork.
                if (this.host.animator2 == animator) {
                    this.host.cancelScheduledWork(false);
                    return;
                }
                return;
            default:
                GameUtils.checkParameterNotNull(animator, "animation");
                if (this.host.animatorSet == animator) {
                    this.host.clearOverlay();
                    return;
                }
                return;
        }
    }
}
