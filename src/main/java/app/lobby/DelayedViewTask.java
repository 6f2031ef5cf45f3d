/*
 * Self-rescheduling TableView timer with three loops chosen by mode. Each pass reposts itself only
 * while its guard holds, so the loop stops at the first failed check.
 */
package app.lobby;

public final class DelayedViewTask implements Runnable {
   public final TableView view;
   public final int mode;

   public DelayedViewTask(TableView view, int mode) {
      this.mode = mode;
      this.view = view;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         if (!this.view.released && this.view.dealing) {
            this.view.updatePhase();
            this.view.uiHandler.postDelayed(this, 50L);
         }
         break;
      case 1:
         if (!this.view.released && this.view.isAttachedToWindow()) {
            if ((this.view.pendingRoundState == null || this.view.refreshing) && !this.view.flushQueued && !this.view.batchScheduled) {
               // Set before the worker job is queued, so later 1500 ms ticks skip while it stays
               // set. The tick reposts itself whether or not a job was queued.
               this.view.flushQueued = true;
               int seatRenderers = this.view.activeSeat;
               Holder holder = new Holder();
               SynchronizedLazy stateLazy = ClubRoomManager.sharedStore;
               GameUtils.getDefaultState().runOnGameWorker(new ActionFunction(holder, this.view), new DispatchCallback(this.view, seatRenderers, holder, 5));
            }

            this.view.postDelayed(this, 1500L);
         }
         break;
      default:
         // Any other mode reports every 4000 ms until the view's round number no longer matches
         // the game state's.
         if (!this.view.reportTargets.isEmpty() && !this.view.released && this.view.roundNumber == this.view.gameState.state.roundNumber) {
            this.view.sendActivityReport();
            this.view.postDelayed(this, 4000L);
         }
      }

   }
}
