package app.lobby;

import com.obnevio.chesslobby.MainActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread end of loading a game's online rooms (GET /online/{game}/rooms): for the current
 * request and account, the rooms replace that game's list in the lobby. A failed load (null list)
 * only clears the guard so the next refresh tries again.
 */
public final class RoomsLoadedTask implements Runnable {
    public final MainActivity activity;
    public final GameType game;
    public final Object guard;
    public final List rooms;
    public final long timestamp;
    public final String accountId;
    public final ClubRoomManager manager;
    public final long requestId;

    public RoomsLoadedTask(MainActivity activity, GameType game, Object guard, List rooms, long timestamp, String accountId,
                           ClubRoomManager manager, long requestId) {
        this.activity = activity;
        this.game = game;
        this.guard = guard;
        this.rooms = rooms;
        this.timestamp = timestamp;
        this.accountId = accountId;
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        MainActivity activity = this.activity;
        if (activity.roomRefreshGuards.get(this.game) == this.guard) activity.roomRefreshGuards.remove(this.game);
        if (this.rooms == null || this.requestId != activity.lobbyRequestId || !GameUtils.valuesEqual(this.accountId, this.manager.currentAccountId)) {
            return;
        }
        ArrayList lobbyRooms = new ArrayList(this.rooms.size());
        for (Object room : this.rooms) lobbyRooms.add(activity.toLobbyRoom(this.game, (ClubLocalRoom) room));
        activity.loadedRoomTypes.add(this.game);
        activity.lobbyView.getRoomDirectory().storeRooms(this.game, lobbyRooms);
        if (activity.roomsLoadedCallback != null) activity.roomsLoadedCallback.getValue();
    }
}
