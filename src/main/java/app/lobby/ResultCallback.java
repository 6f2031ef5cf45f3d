/*
 * Ready request for a club room shown on GameBoardView2, in two steps that share a Splitter
 * holder. Mode 0, built by the holder-first constructor, calls setReady on a ClubRoomManager and
 * stores the returned room in holder.pattern. Mode 1, built by the board-first constructor,
 * handles the resulting message string on the board.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

import java.util.Iterator;
import java.util.List;

public final class ResultCallback implements Transformer2 {
   public final GameBoardView2 board;
   public final Splitter holder;
   public final boolean flag;
   public final int mode;

   /**
    * The constructor's argument order selects the mode, so swapping board and holder changes which
    * step runs.
    */
   public ResultCallback(GameBoardView2 board, boolean flag, Splitter holder) {
      this.mode = 1;
      this.board = board;
      this.flag = flag;
      this.holder = holder;
   }

   public ResultCallback(Splitter holder, GameBoardView2 board, boolean flag) {
      this.mode = 0;
      this.holder = holder;
      this.board = board;
      this.flag = flag;
   }

   @Override
   public final Object transform(Object value) {
      UnitObject unit;
      switch (this.mode) {
         case 0:
            ClubRoomManager manager = (ClubRoomManager)value;
            GameUtils.checkParameterNotNull(manager, "$this$executeGame");
            // The mode 1 callback reads holder.pattern, so this store must happen before it for
            // the seat check to find a room.
            this.holder.pattern = manager.setReady(this.board.roomId, this.flag);
            unit = UnitObject.INSTANCE;
            break;
         default:
            String message = (String)value;
            boolean anyReady = false;
            this.board.isFlipping = false;
            if(!this.board.detached) {
               // A non-null message is shown as a short toast, and hasBirdHit is set to the
               // requested flag; the seat check below can replace that value.
               if(message != null) {
                  this.board.hasBirdHit = this.flag;
                  Handler mainHandler = WeakContextHolder.mainHandler;
                  Context context = this.board.getContext();
                  GameUtils.checkNotNullExpression(context, "getContext(...)");
                  BlockView.toast(context, message, 0).show();
               }

               // When a room was stored, hasBirdHit becomes whether the current account's seat is
               // ready. For example, a seat list without the account's id gives false.
               ClubLocalRoom room = (ClubLocalRoom)this.holder.pattern;
               if(room != null) {
                  List seats = room.seats;
                  if(!seats.isEmpty()) {
                     Iterator seatIterator = seats.iterator();

                     // Looks for the current account's seat being marked ready.
                     while(seatIterator.hasNext()) {
                        ClubSeat seat = (ClubSeat)seatIterator.next();
                        if(GameUtils.valuesEqual(seat.accountId, GameUtils.currentSession().accountId) && seat.ready) {
                           anyReady = true;
                           break;
                        }
                     }
                  }

                  this.board.hasBirdHit = anyReady;
               }

               // While the board is attached, every result reschedules a load and redraws, whether
               // or not it carried a message.
               this.board.scheduleLoad();
               this.board.invalidate();
            }

            unit = UnitObject.INSTANCE;
      }

      return unit;
   }
}
