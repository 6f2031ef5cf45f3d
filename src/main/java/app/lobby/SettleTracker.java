package app.lobby;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a bottom sheet settling towards targetState: one frame runnable (TaskRunner2 kind 4) is
 * posted on the sheet at a time, and it asks again while the drag helper is still moving.
 */
public final class SettleTracker {
    public final BottomSheetBehavior behavior;
    public int targetState;
    public boolean runnablePosted;
    public final TaskRunner2 runnable;

    public SettleTracker(BottomSheetBehavior behavior) {
        this.behavior = behavior;
        this.runnable = new TaskRunner2(4, this);
    }

    public void continueSettling(int targetState) {
        View sheet = behavior.U == null ? null : (View) behavior.U.get();
        if (sheet == null) {
            return;
        }
        this.targetState = targetState;
        // A runnable already waiting picks up the new target; no second one is posted.
        if (!runnablePosted) {
            sheet.postOnAnimation(runnable);
            runnablePosted = true;
        }
    }
}
