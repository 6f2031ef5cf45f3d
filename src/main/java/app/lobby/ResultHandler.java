/*
 * Transformer2 callback bound to a table view and a shared Holder, with its behaviour chosen by
 * constructor argument order. Kind 1 (request first) fetches the room for the view's roomId from
 * the given ClubRoomManager and stores it in the holder. Kind 0 (view first) takes an optional
 * message string and clears opponentReady. Unless the view is destroyed, it then shows the message
 * as a toast, recomputes clubSessionActive from the holder's room, requests room data and redraws.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;

import java.util.Iterator;
import java.util.List;

public final class ResultHandler implements Transformer2 {
    public final int kind;
    public final GameTableView host;
    public final Holder request;

    public ResultHandler(Holder request, GameTableView host) {
        this.kind = 1;
        this.request = request;
        this.host = host;
    }

    public ResultHandler(GameTableView host, Holder request) {
        this.kind = 0;
        this.host = host;
        this.request = request;
    }

    @Override
    public final Object transform(Object obj) {
        UnitObject unitObject = UnitObject.INSTANCE;
        Holder holder = this.request;
        GameTableView gameTableView = this.host;
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                boolean ownSeatActive = false;
                // opponentReady is cleared even when the view is already destroyed.
                gameTableView.opponentReady = false;
                if (!gameTableView.destroyed) {
                    if (str != null) {
                        Handler handler = WeakContextHolder.mainHandler;
                        Context context = gameTableView.getContext();
                        GameUtils.checkNotNullExpression(context, "getContext(...)");
                        LobbyToast.make(context, str, 0).show();
                    }
                    // With no room in the holder, clubSessionActive keeps its previous value.
                    ClubLocalRoom specialMove = (ClubLocalRoom) holder.pattern;
                    if (specialMove != null) {
                        List list = specialMove.seats;
                        // Looks for the current account's seat that is marked active
                        search: {
                            // clubSessionActive becomes true only if some seat belongs to the
                            // current account and is ready. An empty seat list, or no matching
                            // seat, leaves it false.
                            if (!list.isEmpty()) {
                                Iterator it = list.iterator();
                                ClubSeat clubSeat;
                                String seatAccountId;
                                do {
                                    if (!it.hasNext()) {
                                        break search;
                                    }
                                    clubSeat = (ClubSeat) it.next();
                                    seatAccountId = clubSeat.accountId;
                                    ApiConstants apiConstants = ClubRoomManager.sharedStore;
                                } while (!GameUtils.valuesEqual(seatAccountId, GameUtils.getDefaultState().currentAccountId) || !clubSeat.ready);
                                ownSeatActive = true;
                            }
                        }
                        gameTableView.clubSessionActive = ownSeatActive;
                    }
                    gameTableView.requestRoomData();
                    gameTableView.scheduleRedraw();
                    gameTableView.invalidate();
                    return unitObject;
                }
                return unitObject;
            default:
                ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                // The fetched room is kept in holder.pattern, where DispatchCallback 4 reads it (ReplayTask 2 puts the ready answer there for kind 0).
                holder.pattern = clubRoomManager.fetchRoom(gameTableView.roomId);
                return unitObject;
        }
    }
}
