/*
 * Touch listener with two behaviours chosen by kind, and it never consumes the event. Kind 0 dims
 * the touched view while pressed and restores its alpha afterwards. Any other kind treats source
 * as a DropdownEndIconBehavior and toggles its dropdown on each finger lift, keeping the click
 * flag and the time of the last lift on that object.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;


public final class TouchFeedbackListener implements View.OnTouchListener {
    public final int kind;
    public final Object source;

    public TouchFeedbackListener(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                int actionMasked = motionEvent.getActionMasked();
                ViewPropertyAnimator animator;
                long duration;
                // Action 0 is down, 1 is up and 3 is cancel. Down fades to 0.8 over 80 ms; up or
                // cancel fades over 150 ms to 1.0, or to 0.42 when the source TextView is
                // disabled. Any other action leaves alpha alone.
                if (actionMasked != 0) {
                    if (actionMasked != 1 && actionMasked != 3) {
                        return false;
                    }
                    animator = view.animate().alpha(((TextView) this.source).isEnabled() ? 1.0f : 0.42f);
                    duration = 150L;
                } else {
                    animator = view.animate().alpha(0.8f);
                    duration = 80L;
                }
                animator.setDuration(duration).start();
                return false;
            default:
                DropdownEndIconBehavior delegate = (DropdownEndIconBehavior) this.source;
                // On each up, clickHandled is cleared if more than 300 ms have passed since the last up or
                // the clock went backwards. It is set again after showHideDropdown() runs.
                if (motionEvent.getAction() == 1) {
                    long elapsed = System.currentTimeMillis() - delegate.lastTouchTime;
                    boolean expired = elapsed < 0 || elapsed > 300;
                    if (expired) {
                        delegate.clickHandled = false;
                    }
                    delegate.showHideDropdown();
                    // The time is taken after showHideDropdown returns, so the next lift's 300 ms
                    // window counts from the end of this toggle.
                    delegate.clickHandled = true;
                    delegate.lastTouchTime = System.currentTimeMillis();
                }
                return false;
        }
    }
}
