/*
 * Applies one finished room-list load for a game type to the lobby, but only if the result is
 * still current. run first checks that this task's guard is still the one registered for the game,
 * then drops the result on a config, account, connection or background-permission change, or while
 * a bomb game is open. Rooms that are still open are converted, sorted and stored in the lobby's
 * room store, and the type is marked loaded. Once every game type has loaded, the pending
 * rooms-loaded callback runs once.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RoomsLoadedTask implements Runnable {
    public final MainActivity activity;
    public final GameType gameId;
    public final Object expectedGuard;
    public final List rooms;
    public final long configVersion;
    public final String accountId;
    public final ClubRoomManager expectedGameState;
    public final long expectedNetworkGeneration;

    public RoomsLoadedTask(
            MainActivity activity,
            GameType gameId,
            Object expectedGuard,
            List rooms,
            long configVersion,
            String accountId,
            ClubRoomManager expectedGameState,
            long expectedNetworkGeneration
    ) {
        this.activity = activity;
        this.gameId = gameId;
        this.expectedGuard = expectedGuard;
        this.rooms = rooms;
        this.configVersion = configVersion;
        this.accountId = accountId;
        this.expectedGameState = expectedGameState;
        this.expectedNetworkGeneration = expectedNetworkGeneration;
    }

    @Override
    public final void run() {
        // The guards are compared by identity, so a task whose guard a newer refresh has replaced
        // does nothing.
        if (this.activity.roomRefreshGuards.get(gameId) != expectedGuard) {
            return;
        }
        // The guard is removed before the null and staleness checks, so a result dropped below
        // still ends this refresh.
        this.activity.roomRefreshGuards.remove(gameId);
        boolean noRemainingRefreshes = this.activity.roomRefreshGuards.isEmpty();
        if (rooms == null) {
            return;
        }
        // Drop results that belong to an outdated configuration, account or connection.
        if (configVersion != this.activity.configVersion) {
            return;
        }
        if (!Objects.equals(accountId, expectedGameState.accountId)) {
            return;
        }
        if (expectedNetworkGeneration != this.activity.networkGeneration
                || !this.activity.canRequestBackground()) {
            return;
        }
        // While activity.bombGame is set, a BOMB room list is discarded and the stored bomb rooms
        // stay as they were.
        if (gameId == GameType.BOMB && this.activity.bombGame != null) {
            return;
        }
        RoomStore roomStore = this.activity.lobbyView.getRoomDirectory();
        List<ClubLocalRoom> visibleRooms = new ArrayList<>();
        for (Object item : rooms) {
            ClubLocalRoom room = (ClubLocalRoom) item;
            // Only rooms whose status is exactly "closed" or "finished" are left out; any other
            // status stays visible.
            if (!ArrayCollections.collectionOf(new String[]{"closed", "finished"}).contains(room.status)) {
                visibleRooms.add(room);
            }
        }
        List<LobbyRoom> lobbyRooms = new ArrayList<>(IterableUtils.sizeOf(visibleRooms));
        for (ClubLocalRoom room : visibleRooms) {
            lobbyRooms.add(activity.toLobbyRoom(gameId, room));
        }
        List<LobbyRoom> sortedRooms = SortUtils.sortedWith(lobbyRooms, new KeyComparator(20, new SortComparator2(29)));
        roomStore.storeRooms(gameId, sortedRooms);
        this.activity.loadedRoomTypes.add(gameId);
        this.activity.lobbyView.loadedRoomTypes.add(gameId);
        this.activity.lobbyView.invalidate();
        // loadedRoomTypes only grows here, so the callback waits until each type in
        // GameType.allTypes has had an accepted load.
        if (this.activity.loadedRoomTypes.containsAll(GameType.allTypes)
                && this.activity.roomsLoadedCallback != null) {
            ValueProvider completion = activity.roomsLoadedCallback;
            // The callback is cleared before it runs, so a later load that also completes the set
            // cannot run it a second time.
            this.activity.roomsLoadedCallback = null;
            this.activity.awaitingRooms = false;
            completion.getValue();
        }
    }

}
