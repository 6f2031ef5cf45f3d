/*
 * Deferred action on a BombReportView, chosen by mode. Modes 0 and 1 first cancel the pending
 * hideRunnable. Mode 0 then runs avatarLoader, or sizeCalculator if the room is closed. Mode 1 and
 * every other mode run sizeCalculator. The result is always UnitObject.INSTANCE.
 */
package app.lobby;

public final class DelayedAction implements ValueProvider {
   public final int mode;
   public final BombReportView owner;

   public DelayedAction(BombReportView owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final Object getValue() {
      Object result;
      switch (this.mode) {
         case 0:
            BombReportView reportView = this.owner;
            // Removing hideRunnable first keeps an already scheduled hide from firing after this
            // action has run.
            reportView.removeCallbacks(reportView.hideRunnable);
            if(reportView.roomClosed) {
               reportView.sizeCalculator.getValue();
            } else {
               reportView.avatarLoader.getValue();
            }
            break;
         case 1:
            BombReportView closingView = this.owner;
            closingView.removeCallbacks(closingView.hideRunnable);
            closingView.sizeCalculator.getValue();
            break;
         default:
            this.owner.sizeCalculator.getValue();
      }

      result = UnitObject.INSTANCE;
      return result;
   }
}
