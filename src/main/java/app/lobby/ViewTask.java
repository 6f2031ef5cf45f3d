/*
 * Runnable that performs one GameBoardView action chosen by kind; any kind other than 0 to 3
 * resets quick start.
 */
package app.lobby;

public final class ViewTask implements Runnable {
   public final int kind;
   public final GameBoardView target;

   public ViewTask(GameBoardView target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run() {
      switch (this.kind) {
      case 0:
         GameBoardView.startIntroAnimation(this.target);
         return;
      case 1:
         GameBoardView board = this.target;
         // Cached metrics are always cleared. The layout refresh also needs a valid active index,
         // a room state, a board that is not busy, and a board that is attached and shown in a
         // visible window.
         board.metrics = null;
         if (board.activeIndex >= 0 && board.roomState != null
               && !board.busy && board.isAttachedToWindow()) {
            if (board.isShown() && board.getWindowVisibility() == 0) {
               board.refreshLayout(true, true);
            }
         }

         return;
      case 2:
         GameBoardView.animateEntrance(this.target);
         return;
      case 3:
         GameBoardView.setButtonPressed2(this.target);
         return;
      default:
         GameBoardView.resetQuickStart(this.target);
      }
   }
}
