/*
 * Reacts to animator cancel and end events for one of three view types; the constructor used picks
 * the view and records it in kind. Cancel raises the cancelled flag in the popup and club lobby
 * cases. End then reads that flag to decide whether to settle the popup's state, clear the lobby
 * selection or run a queued room refresh. Android calls onAnimationEnd after onAnimationCancel, so
 * the flag is what stops a cancelled run from acting as if it had finished.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Animator listener shared by several views; {@link #kind} selects the target and the behaviour. */
public final class AnimationStateListener extends AnimatorListenerAdapter {
    public final int kind;// 0 = PopupHolder, 1 = LobbyView, 2 = ClubLobbyView.
    public final Object target;
    /**
     * Popup case: set by cancel and cleared by the next end. Lobby case: fixed at construction,
     * since cancel does not touch it. Club case: once cancel sets it, nothing clears it.
     */
    public boolean cancelled;

    public AnimationStateListener(final PopupHolder popupHolder) {
        this.kind = 0;
        this.target = popupHolder;
        this.cancelled = false;
    }

    public AnimationStateListener(final LobbyView lobbyView, final boolean cancelled) {
        this.kind = 1;
        this.target = lobbyView;
        this.cancelled = cancelled;
    }

    public AnimationStateListener(final ClubLobbyView clubLobbyView) {
        this.kind = 2;
        this.target = clubLobbyView;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        switch (this.kind) {
            case 0: {
                this.cancelled = true;
                break;
            }
            case 2: {
                GameUtils.checkParameterNotNull(animator, "animation");
                this.cancelled = true;
                break;
            }
            default: {
                super.onAnimationCancel(animator);
                break;
            }
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
            case 0: {
                // A cancelled run is skipped once and the flag is reset, so the listener still
                // acts on the next run that completes.
                if (this.cancelled) {
                    this.cancelled = false;
                    break;
                }
                final PopupHolder popupHolder = (PopupHolder) this.target;
                // The final animated value gives the direction. A non-zero value such as 1.0 marks
                // the popup as shown (state 2); exactly 0 marks it hidden and applies state 0.
                if (!(((Float) popupHolder.animator.getAnimatedValue()).floatValue() == 0.0f)) {
                    popupHolder.animationState = 2;
                    popupHolder.content.invalidate();
                    break;
                }
                popupHolder.animationState = 0;
                popupHolder.applyState(0);
                break;
            }
            case 1: {
                GameUtils.checkParameterNotNull(animator, "animation");
                final LobbyView lobbyView = (LobbyView) this.target;
                // An end from an animator that the view has since replaced is ignored, so it
                // cannot clear the newer animation or the selection.
                if (lobbyView.animator == animator) {
                    if (!this.cancelled) {
                        lobbyView.selectedIndex = null;
                    }
                    lobbyView.animator = null;
                    lobbyView.invalidate();
                    break;
                }
                break;
            }
            default: {
                GameUtils.checkParameterNotNull(animator, "animation");
                if (this.cancelled) {
                    break;
                }
                final ClubLobbyView clubLobbyView = (ClubLobbyView) this.target;
                if (clubLobbyView.refreshPending) {
                    clubLobbyView.refreshPending = false;
                    clubLobbyView.refreshRooms(false);
                    break;
                }
                break;
            }
        }
    }
}
