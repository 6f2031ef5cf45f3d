/*
 * Runs one of four end-of-animation actions chosen by mode: dismissing a FanHeroContainer,
 * scheduling a fade-out on a ClubLobbyView, settling a window insets animation, or retiring a
 * lobby view's old pages. Modes 0 and 1 and the default branch compare the stored token with a
 * generation field and act only when the two match, so the action is skipped once that generation
 * has moved on. The second constructor fixes mode 0. The third packs a holder and a view into a
 * ValuePair for mode 3, which does no token check.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int token;
    public final ClubLobbyView target;
    public final Object payload;
    public final int mode;

    public AnimationEndListener(int token, ClubLobbyView target, Object payload, int mode) {
        this.mode = mode;
        this.token = token;
        this.target = target;
        this.payload = payload;
    }

    public AnimationEndListener(FanHeroContainer container, int token, ClubLobbyView target) {
        this.mode = 0;
        this.payload = container;
        this.token = token;
        this.target = target;
    }

    /** Mode 3: the end of a window insets animation on view, run by holder. */
    public AnimationEndListener(AnimationHolder holder, android.view.View view, int mode) {
        this.mode = mode;
        this.token = 0;
        this.target = null;
        this.payload = new ValuePair(holder, view);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                GameUtils.checkParameterNotNull(animation, "animation");
                FanHeroContainer container = (FanHeroContainer) payload;
                // The container's generation must still equal the token captured at construction;
                // otherwise the end event is ignored.
                if (container.generation == token) {
                    container.dismiss();
                    target.releaseTransitionIfDone();
                }
                break;
            case 1:
                GameUtils.checkParameterNotNull(animation, "animation");
                if (token == target.generation) {
                    ClubLobbyView.scheduleFadeOut(target, (String) payload);
                }
                break;
            case 3: {
                // The insets animation has run its course: its fraction ends at 1 and the views it
                // moved are back in place.
                ValuePair ended = (ValuePair) payload;
                ((AnimationHolder) ended.first).impl.setFraction(1.0f);
                WindowInsetsAnimationCallback.resetTranslation((android.view.View) ended.second);
                break;
            }
            default:
                GameUtils.checkParameterNotNull(animation, "animation");
                // Mode 2 and any mode not listed land here. Besides the generation check, the
                // view's pageRoot must still be the very FrameLayout passed as payload.
                if (token == target.generation && target.pageRoot == (FrameLayout) payload) {
                    target.sceneAnimator = null;
                    target.finishRetiringPages();
                    target.releaseTransitionIfDone();
                }
                break;
        }
    }
}
