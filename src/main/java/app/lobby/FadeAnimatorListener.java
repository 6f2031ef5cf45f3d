/*
 * Listener for one fade on the lobby view: a run that finishes uncancelled clears activeFade, and
 * the fading snapshot too when hideOnEnd is set; a cancelled run leaves both.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FadeAnimatorListener extends AnimatorListenerAdapter {
    public boolean cancelled;
    public final boolean hideOnEnd;
    public final LobbyView2 target;

    public FadeAnimatorListener(boolean z, LobbyView2 lobbyView) {
        super();
        this.hideOnEnd = z;
        this.target = lobbyView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        GameUtils.checkParameterNotNull(animator, "animation");
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        GameUtils.checkParameterNotNull(animator, "animation");
        // Android calls onAnimationEnd after onAnimationCancel as well, so the cancelled flag is
        // what keeps a cancelled fade from clearing state; the view is redrawn either way.
        if (!this.cancelled && this.hideOnEnd) {
            this.target.fadingSnapshot = null;
        }
        if (!this.cancelled) {
            this.target.activeFade = null;
        }
        this.target.invalidate();
    }
}
