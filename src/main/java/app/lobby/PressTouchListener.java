/*
 * Touch listener that tracks whether a view is pressed and animates its feedback through
 * ClubLobbyView.animatePressTo. Down animates toward 1.0 using the pressMs value 70. Up and cancel
 * animate toward 0.0 using 160, under the releaseMs and cancelMs labels. A move only animates when
 * the pointer crosses the view's bounds. The shared FlagState holds the current pressed state and
 * lets each event tell whether anything changed.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class PressTouchListener implements View.OnTouchListener {
    public final RoundGlowDrawable feedback;
    public final boolean enabled;
    public final boolean active;
    public final FlagState pressState;
    public final Splitter touchTarget;
    public final ClubLobbyView animator;
    public final ViewGroup container;

    public PressTouchListener(FlagState pressState, Splitter target, ClubLobbyView animator, RoundGlowDrawable feedback, boolean enabled, boolean active, ViewGroup container) {
        this.pressState = pressState;
        this.touchTarget = target;
        this.animator = animator;
        this.feedback = feedback;
        this.enabled = enabled;
        this.active = active;
        this.container = container;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        FlagState state = this.pressState;
        Splitter splitter = this.touchTarget;
        RoundGlowDrawable feedback = this.feedback;
        ClubLobbyView animator = this.animator;
        boolean enabledArg = this.enabled;
        boolean activeArg = this.active;
        ViewGroup container = this.container;
        // The action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel. Any
        // other action is ignored.
        if (actionMasked == 0) {
            state.value = true;
            ClubLobbyView.animatePressTo(splitter, animator, feedback, enabledArg, activeArg, container, 1.0f, "pressMs", 70L);
        } else if (actionMasked == 1) {
            state.value = false;
            ClubLobbyView.animatePressTo(splitter, animator, feedback, enabledArg, activeArg, container, 0.0f, "releaseMs", 160L);
        } else if (actionMasked == 2) {
            // Pressed state follows whether the pointer is still inside the view.
            boolean inside = event.getX() >= 0.0f && event.getX() < (float) view.getWidth() && event.getY() >= 0.0f && event.getY() < (float) view.getHeight();
            // Animating only when inside-ness flips means a drag that stays within the view does
            // not restart the animation on every move event. For example, a drag out to x = -5
            // starts the release animation once, and a drag back to x = 3 starts the press
            // animation once.
            if (state.value != inside) {
                state.value = inside;
                ClubLobbyView.animatePressTo(splitter, animator, feedback, enabledArg, activeArg, container, inside ? 1.0f : 0.0f, inside ? "pressMs" : "cancelMs", inside ? 70L : 160L);
            }
        } else if (actionMasked == 3) {
            state.value = false;
            ClubLobbyView.animatePressTo(splitter, animator, feedback, enabledArg, activeArg, container, 0.0f, "cancelMs", 160L);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, such as
        // click detection, still runs.
        return false;
    }
}
