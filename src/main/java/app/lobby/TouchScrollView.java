/*
 * Scroll view that runs a settle task 100 ms after the user lifts a finger and scrolling stops.
 * Touch down cancels any pending run, and lift or cancel schedules it. Each scroll change after a
 * touch pushes the task back by another 100 ms, so a fling triggers it only once movement ends.
 * Detaching cancels the task.
 */
package app.lobby;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class TouchScrollView extends ScrollView {
   public final TaskRunner settleTask;
   public boolean touching;
   public boolean scrollSettleArmed;

   public TouchScrollView(ClubLobbyView owner, Context context) {
      super(context);
      this.settleTask = new TaskRunner(this, owner, 28);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      GameUtils.checkParameterNotNull(event, "event");
      // Action 0 is ACTION_DOWN; 1 and 3 below are ACTION_UP and ACTION_CANCEL.
      if (event.getActionMasked() == 0) {
         this.touching = true;
         this.scrollSettleArmed = true;
         this.removeCallbacks(this.settleTask);
      }

      // The superclass still sees every event; the flags only steer the timer.
      boolean dispatched = super.dispatchTouchEvent(event);
      if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
         this.touching = false;
         this.removeCallbacks(this.settleTask);
         if (!this.touching) {
            this.postDelayed(this.settleTask, 100L);
         }
      }

      return dispatched;
   }

   @Override
   public void onDetachedFromWindow() {
      this.removeCallbacks(this.settleTask);
      super.onDetachedFromWindow();
   }

   @Override
   public void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if (this.scrollSettleArmed) {
         this.removeCallbacks(this.settleTask);
         if (!this.touching) {
            this.postDelayed(this.settleTask, 100L);
         }
      }

   }
}
