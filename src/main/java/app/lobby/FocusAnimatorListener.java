package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the fade of a focused room card (DelayedRunnable kind 23): once the fade started for roomId
 * finishes, the room loses its focus. An end from an animator the view has since replaced, or for
 * a room that is no longer the focused one, changes nothing. kind 1 is the only kind in use.
 */
public final class FocusAnimatorListener extends AnimatorListenerAdapter {
    public final ClubLobbyView view;
    public final String roomId;
    public final int kind;

    public FocusAnimatorListener(ClubLobbyView view, String roomId, int kind) {
        this.view = view;
        this.roomId = roomId;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (view.animator != animation) {
            return;
        }
        view.animator = null;
        if (GameUtils.valuesEqual(view.focusedRoomId, roomId)) {
            view.focusedRoomId = null;
        }
        view.invalidate();
    }
}
