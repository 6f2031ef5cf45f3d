/*
 * Animator listener that clears focus from the support chat's input field when an animation ends,
 * but only if the threshold captured at construction is exactly zero.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FocusClearListener extends AnimatorListenerAdapter {
    public final float threshold;
    public final SupportChatView host;

    public FocusClearListener(float threshold, SupportChatView supportChatView) {
        super();
        this.threshold = threshold;
        this.host = supportChatView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        GameUtils.checkParameterNotNull(animator, "animation");
        // This is an exact float comparison, so only a literal 0.0F clears focus; any other value,
        // however small, leaves focus alone.
        if (this.threshold == 0.0F) {
            this.host.inputField.clearFocus();
        }
    }
}
