/*
 * Horizontal scroller that forwards gesture and scroll events to its HandScrollView owner. A press
 * cancels the owner's hint animation and marks it pending. Lifting or cancelling clears pending,
 * resets selectedIndex to -1 and schedules hideHintTask 60 ms later. Every scroll change refreshes
 * the owner's arrows.
 */
package app.lobby;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public final class ScrollTrackingView extends HorizontalScrollView {
    public final HandScrollView owner;

    public ScrollTrackingView(Context ctx, HandScrollView owner) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        GameUtils.checkParameterNotNull(motionEvent, "event");
        // Action 0 is ACTION_DOWN; cancelling here stops the hint even when a child later consumes
        // the gesture.
        if (motionEvent.getActionMasked() == 0) {
            this.owner.cancelHintAnimation();
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        this.owner.updateArrowVisibility();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GameUtils.checkParameterNotNull(motionEvent, "event");
        int action = motionEvent.getActionMasked();
        HandScrollView target = this.owner;
        if (action != 0) {
            // Only ACTION_UP (1) and ACTION_CANCEL (3) reset state; move events pass straight
            // through.
            if (action != 1 && action != 3) {
                return super.onTouchEvent(motionEvent);
            }

            target.pending = false;
            target.selectedIndex = -1;
            // Removing before posting keeps at most one hide pending.
            target.removeCallbacks(target.hideHintTask);
            target.postDelayed(target.hideHintTask, 60L);
        } else {
            target.pending = true;
            target.cancelHintAnimation();
            target.removeCallbacks(target.hideHintTask);
        }

        return super.onTouchEvent(motionEvent);
    }
}
