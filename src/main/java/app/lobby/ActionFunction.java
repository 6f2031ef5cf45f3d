/*
 * Callback with two modes that share one Splitter. Mode 1 looks up the local club room for the
 * view's table and stores it in state.pattern. Mode 0 handles the reply to a ready request: it
 * shows the reply's message and redraws the seat ready flags from that stored room. Mode 0 can
 * refresh seats only after mode 1 has stored a room.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public final class ActionFunction implements Transformer2 {
   public final TableView view;
   public final Splitter state;
   public final int kind;

   /**
    * Argument order alone selects the mode: state then view gives mode 1, view then state gives
    * mode 0.
    */
   public ActionFunction(Splitter state, TableView view) {
      this.kind = 1;
      this.state = state;
      this.view = view;
   }

   public ActionFunction(TableView view, Splitter state) {
      this.kind = 0;
      this.view = view;
      this.state = state;
   }

   @Override
   public final Object transform(Object p0) {
      UnitObject unit = UnitObject.INSTANCE;
      Splitter state = this.state;
      TableView view = this.view;
      switch(this.kind) {
         case 0:
            return handleReadyResult((String)p0);
         default: {
            ClubRoomManager manager = (ClubRoomManager)p0;
            GameUtils.checkParameterNotNull(manager, "$this$execute");
            // The result stays on the shared state for handleReadyResult to read; a null lookup
            // makes the later seat refresh skip.
            state.pattern = manager.findLocalRoom(view.tableId);
            return unit;
         }
      }
   }

   private UnitObject handleReadyResult(String message) {
      // This is cleared even when the view is released, so the ready request is never left marked
      // as in progress.
      this.view.isReadying = false;
      if (!this.view.released) {
         if (message != null) {
            Handler handler = UiHandlers.main;
            Context context = this.view.getContext();
            GameUtils.checkExpressionNotNull(context, "getContext(...)");
            AppToast.makeText(context, message, 0).show();
         }
         // Null when no room has been stored; then only updateState and invalidate run.
         ClubLocalRoom room = (ClubLocalRoom) this.state.pattern;
         if (room != null) {
            Iterable seats = room.seats;

            // Find the seat that belongs to the signed-in account
            ClubSeat ownSeat = null;
            for (Object candidate : seats) {
               String accountId = ((ClubSeat)candidate).accountId;
               SynchronizedLazy sharedStore = ClubRoomManager.sharedStore;
               if (GameUtils.valuesEqual(accountId, GameUtils.getDefaultState().accountId)) {
                  ownSeat = (ClubSeat)candidate;
                  break;
               }
            }

            Integer ownIndex;
            if (ownSeat != null) {
               ownIndex = ownSeat.seat;
            } else {
               ownIndex = null;
            }

            if (ownIndex != null) {
               // Ready flags ordered by seat position relative to the own seat
               ArrayList readyStates = new ArrayList<>(4);
               for (int position = 0; position < 4; position++) {
                  ClubSeat match = null;
                  for (Object candidate : seats) {
                     // Maps each seat to its distance after the own seat. With own seat 2, seat 2
                     // gives 0, seat 3 gives 1, and seat 0 gives (0-2+4)%4 = 2. Adding 4 keeps the
                     // remainder non-negative.
                     if ((((ClubSeat)candidate).seat - ownIndex.intValue() + 4) % 4 == position) {
                        match = (ClubSeat)candidate;
                        break;
                     }
                  }
                  // A position with no seated player, or with an unready one, is reported as
                  // false.
                  readyStates.add(Boolean.valueOf(match != null && match.ready));
               }
               boolean playing = room.status.equals("playing");
               this.view.gameState.setReadyStates(readyStates, playing);
            }
         }

         this.view.updateState();
         this.view.invalidate();
      }

      return UnitObject.INSTANCE;
   }
}
