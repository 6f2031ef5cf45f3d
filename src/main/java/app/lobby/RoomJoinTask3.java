/*
 * Opens a newly created room from a RoomCreatedEvent, either locally or through the lobby worker,
 * depending on whether the server address is blank. The local path leaves the create-room screen
 * and switches the lobby to the rooms tab. It applies the event's game, deck variant and entry
 * level, then puts a waiting room with no players into the directory. It saves the room's options
 * to preferences and joins the room. The other path requires an authenticated activity. It
 * resolves the room level and hands success and failure callbacks, sharing one Holder, to the
 * lobby worker.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnevio.chesslobby.MainActivity;

public final class RoomJoinTask3 implements ValueProvider {
    public final MainActivity activity;
    public final LobbyView toaster;
    /**
     * Both paths cast this to RoomCreatedEvent, so any other Marker makes getValue throw a
     * ClassCastException.
     */
    public final Marker request;
    /**
     * Saved in preferences under the room code on the local path.
     */
    public final int minimum;

    public RoomJoinTask3(MainActivity activity, LobbyView toaster, Marker request, int minimum) {
        this.activity = activity;
        this.toaster = toaster;
        this.request = request;
        this.minimum = minimum;
    }

    @Override
    public Object getValue() {
        int staticState = MainActivity.staticState;
        MainActivity activity = this.activity;
        Marker request = this.request;
        // Without a configured server the room is opened locally.
        if (StringUtils.isBlank("https://api.service.example")) {
            activity.leaveCreateRoom();
            LobbyView2 lobby = activity.lobbyView;
            // The lobby view is re-read and null-checked before each use; if throwUninitialized
            // returns, "throw null" still raises a NullPointerException.
            if (lobby == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            lobby.setPage(LobbyTab2.ROOMS);
            lobby = activity.lobbyView;
            if (lobby == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            RoomCreatedEvent curEvent = (RoomCreatedEvent) request;
            lobby.setGame(curEvent.game);
            lobby = activity.lobbyView;
            if (lobby == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            // A deck count of 2 gives TWO_DECKS; 3 or any other count gives THREE_DECKS.
            lobby.setBombVariant(curEvent.deckCount == 2 ? BombVariant.TWO_DECKS : BombVariant.THREE_DECKS);
            LobbyView2 levelView = activity.lobbyView;
            if (levelView == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            RoomLevelList levels = RoomLevel.ENTRIES;
            // The entry amount's position in presetAmounts is used directly as an index into
            // RoomLevel.ENTRIES. An amount not in the list gives -1 and falls back to level 0.
            int levelIndex = BalanceChecker.presetAmounts.indexOf(curEvent.entryBeans);
            levelView.setRoomLevel((RoomLevel) levels.get(levelIndex >= 0 ? levelIndex : 0));
            LobbyView2 directoryView = activity.lobbyView;
            if (directoryView == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            RoomStore directory = directoryView.getRoomDirectory();
            EmptyItems players = EmptyItems.INSTANCE;
            RoomStatus status = RoomStatus.WAITING;
            LobbyView2 lobby2 = activity.lobbyView;
            if (lobby2 == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            // Level and variant are read back from the lobby view after being set above, so the
            // new room carries the values just applied.
            RoomLevel lvl = lobby2.getRoomLevel();
            lobby2 = activity.lobbyView;
            if (lobby2 == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }

            BombVariant variant = lobby2.getBombVariant();

            LobbyRoom room = new LobbyRoom(curEvent.roomCode, players,
                    curEvent.playerCount, status, lvl, variant);

            directory.replaceRoom(curEvent.game, room);

            SharedPreferences prefs = activity.getSharedPreferences("lobby_room_options", Context.MODE_PRIVATE);
            // Keys are prefixed with the room code, so a code "R7" writes "R7.minimum" and
            // "R7.game", and each room keeps its own options.
            prefs.edit().putInt(curEvent.roomCode + ".minimum", this.minimum)
                    .putString(curEvent.roomCode + ".game", curEvent.game.name())
                    .apply();

            if (curEvent.game == GameType.BOMB) {
                // The deck count is stored separately, and only for BOMB rooms.
                SharedPreferences prefs2 = activity.getSharedPreferences("lobby_bomb_rooms", Context.MODE_PRIVATE);
                prefs2.edit().putInt(curEvent.roomCode, curEvent.deckCount).apply();
            }

            LobbyView2 lobby3 = activity.lobbyView;
            if (lobby3 == null) {
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }
            BombVariant variant2 = lobby3.getBombVariant();

            MainActivity.joinRoomDefault(activity, curEvent.roomCode, curEvent.game, false,
                    variant2, true, 4);

            return UnitObject.INSTANCE;
        }

        LobbyView toaster = this.toaster;
        // When not authenticated, nothing is requested; the waiting message is shown only if a
        // toaster was supplied.
        if (!activity.isAuthenticated()) {
            if (toaster != null) {
                toaster.forwardMessage("正在连接账号，请稍候再试");
            }

            return UnitObject.INSTANCE;
        } else {
            RoomLevelList levels = RoomLevel.ENTRIES;
            int levelIndex = BalanceChecker.presetAmounts.indexOf(((RoomCreatedEvent) request).entryBeans);
            RoomLevel lvl = (RoomLevel) levels.get(levelIndex >= 0 ? levelIndex : 0);
            // One Holder is passed to both the success and failure callbacks, giving them shared
            // state.
            Holder holder = new Holder();
            ClubRoomManager.Companion companion = ClubRoomManager.sharedStore;
            ClubRoomManager clubRoomManager = GameUtils.getDefaultState();
            RoomCallback2 ok = new RoomCallback2(holder, activity, request, lvl, 6);
            ActionLambda fail = new ActionLambda(activity, toaster, holder, 16);
            clubRoomManager.runOnLobbyWorker(ok, fail);
            return UnitObject.INSTANCE;
        }

    }

}
