/*
 * Routes a view click to one GameBoardView operation, picked by the integer action fixed at
 * construction, so one listener class can serve several buttons.
 */
package app.lobby;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
   public final int action;
   public final GameBoardView board;

   public ClickDispatcher(GameBoardView board, int action) {
      this.action = action;
      this.board = board;
   }

   public final void onClick(View view) {
      switch (this.action) {
         case 0:
            GameBoardView.triggerReport(this.board);
            break;
         case 1:
            GameBoardView.showResultCard(this.board);
            break;
         case 2:
            GameBoardView.startQuickStart(this.board);
            break;
         case 3:
            GameBoardView.refreshCard(this.board);
            break;
         // Any action other than 0 to 3 lands here. It does nothing while autoPlay is set, or when
         // roomState is null or has exitEnabled false. Otherwise it passes darkPaint to runAction.
         default:
            GameBoardView board = this.board;
            if (!board.autoPlay) {
               RoundSettlementData roomState = board.roomState;
               if (roomState != null && roomState.exitEnabled) {
                  board.runAction(board.darkPaint);
               }
            }
      }

   }
}
