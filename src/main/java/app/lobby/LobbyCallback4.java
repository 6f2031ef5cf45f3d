/*
 * Mode 0 acts on a seat-check result only if the screen, room, account and session epoch are
 * unchanged since the request. It then shows the error, runs the callback if the player is still
 * seated, or leaves the room. Mode 1 drops results from an older room generation. For a current
 * one it finds or creates the player's room for the game type and fills it with the result's
 * opponents. It then stores that room back into the lobby's room directory.
 */
package app.lobby;

import android.view.View;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.lobby.k9;
import app.lobby.mc;

/**
 * One class serves two results, chosen by mode. Mode 0 (first constructor) handles an error string
 * for a seat check. Mode 1 (second constructor) handles a matchmaking
 * poll's MatchingTransportResult. Fields hold different
 * types per mode, so the casts in transform must match the constructor used.
 */
public final class LobbyCallback4 implements Transformer2 {
    public final MainActivity activity;
    public final Object player;
    public final String roomName;
    public final Object seat;
    public final Object state;
    public final Object request;
    public final Splitter session;
    public final long roomId;
    public final int mode;

    /**
     * Mode 0 stores the view in player, the room manager in seat, the account id in request, the
     * session epoch in roomId and the ValueProvider in state.
     */
    public LobbyCallback4(MainActivity mainActivity, View view, String roomCode,
                          ClubRoomManager clubRoomManager, String accountId,
                          long epoch, Splitter session, ValueProvider valueProvider) {
        this.mode = 0;
        this.activity = mainActivity;
        this.player = view;
        this.roomName = roomCode;
        this.seat = clubRoomManager;
        this.request = accountId;
        this.roomId = epoch;
        this.session = session;
        this.state = valueProvider;
    }

    /**
     * Mode 1 stores the room generation in roomId, the GameType in player, the GameType2 in
     * request, the RoomLevel in seat and the BombVariant in state.
     */
    public LobbyCallback4(long generation, MainActivity mainActivity, GameType gameType,
                          String roomNo, GameType2 gameType2,
                          RoomLevel roomLevel, BombVariant bombVariant,
                          Splitter session) {
        this.mode = 1;
        this.roomId = generation;
        this.activity = mainActivity;
        this.player = gameType;
        this.roomName = roomNo;
        this.request = gameType2;
        this.seat = roomLevel;
        this.state = bombVariant;
        this.session = session;
    }

    @Override
    public Object transform(Object obj) {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                View view = (View) this.player;
                String error = (String) obj;
                String roomCode = this.roomName;
                ClubRoomManager clubRoomManager = (ClubRoomManager) this.seat;
                String accountId = (String) this.request;
                long epoch = this.roomId;
                Splitter session = this.session;
                ValueProvider callback = (ValueProvider) this.state;
                // Only the view that is still pending may proceed, and clearing pendingView uses
                // up that slot.
                if (mainActivity.pendingView == view) {
                    mainActivity.pendingView = null;
                    // This is the staleness guard: the view must still be one of the three game
                    // layers, and the room code, account id and session epoch must all be the ones
                    // captured at request time. Any mismatch drops the result without effect.
                    if ((mainActivity.runFastScreen == view ||
                            mainActivity.bombLayer == view ||
                            mainActivity.wordCardsLayer == view) &&
                            GameUtils.valuesEqual(mainActivity.onlineRoomCode, roomCode) &&
                            GameUtils.valuesEqual(clubRoomManager.currentAccountId, accountId) &&
                            clubRoomManager.sessionEpoch == epoch) {
                        // A non-null error only shows a toast; the seat is not checked and the
                        // room is not left.
                        if (error != null) {
                            mainActivity.showToast(error);
                        } else {
                            // In mode 0, session.pattern holds the local room.
                            ClubLocalRoom room = (ClubLocalRoom) session.pattern;
                            // With no local room, nothing happens.
                            if (room != null) {
                                if (room.roomId.equals(roomCode)) {
                                    // The callback runs only if the room ids match and some seat
                                    // has this account id; any other case falls through to
                                    // leaving.
                                    for (Object entry : room.seats) {
                                        if (GameUtils.valuesEqual(((ClubSeat) entry).accountId, accountId)) {
                                            callback.getValue();
                                            return UnitObject.INSTANCE;
                                        }
                                    }
                                }
                                // The player is no longer at this table (or the local room is a
                                // different one), so the room is left with the message asking them
                                // to rejoin.
                                mainActivity.leaveRoomEverywhere(roomCode, "你已不在本桌，请重新入桌", false);
                            }
                        }
                    }
                }
                return UnitObject.INSTANCE;
            default:
                MatchingTransportResult result = (MatchingTransportResult) obj;
                GameUtils.checkParameterNotNull(result, "result");
                MainActivity activity = this.activity;
                // Results from an older room generation are ignored; each accepted one increments
                // pendingRoomCount.
                if (this.roomId == activity.roomGeneration) {
                    activity.pendingRoomCount++;
                    LobbyView2 lobbyView = activity.lobbyView;
                    if (lobbyView == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    RoomStore store = lobbyView.getRoomDirectory();
                    GameType gameType = (GameType) this.player;
                    Iterator<LobbyRoom> iterator = store.roomsFor(gameType).iterator();
                    LobbyRoom existingRoom = null;
                    // first room that already seats the current player with the same level and variant
                    search:
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        LobbyRoom candidate = iterator.next();
                        // Rooms whose player list is empty are skipped.
                        if (candidate.players != null && candidate.players.isEmpty()) {
                            continue;
                        }
                        Iterator<LobbyPlayer> it = candidate.players.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            // When the current player is found, the inner loop stops either way. A
                            // matching level and variant also ends the outer loop through the
                            // label; otherwise the search moves on to the next room.
                            if (GameUtils.valuesEqual(it.next().playerId,
                                    activity.currentPlayerId())) {
                                RoomLevel level = (RoomLevel) this.seat;
                                BombVariant bombVariant = (BombVariant) this.state;
                                if (candidate.level == level && candidate.bombVariant == bombVariant) {
                                    existingRoom = candidate;
                                    break search;
                                }
                                break;
                            }
                        }
                    }
                    // If no room matched, a fresh WAITING room is built from the room number,
                    // level and variant, with the player count taken from GameType2.
                    if (existingRoom == null) {
                        List emptyList = mc.a;
                        int playerCount = ((GameType2) this.request).playerCount;
                        String roomNo = this.roomName;
                        RoomLevel level = (RoomLevel) this.seat;
                        BombVariant bombVariant = (BombVariant) this.state;
                        RoomStatus status = RoomStatus.WAITING;
                        existingRoom =
                                new LobbyRoom(roomNo, emptyList, playerCount, status, level, bombVariant);
                    }
                    // The result's room id is preferred, and the existing room's code is used only
                    // when the result has none.
                    String ownerId = result.roomId;
                    if (ownerId == null) {
                        ownerId = existingRoom.code;
                    }
                    // In mode 1, the variant written into the room comes from session.pattern, not
                    // from the captured state.
                    BombVariant variant = (BombVariant) this.session.pattern;
                    List<Opponent> opponents = result.players;
                    ArrayList playerList =
                            new ArrayList(k9.t1(opponents));
                    // The new player list holds only the result's opponents, so earlier entries in
                    // the room are replaced.
                    for (Opponent opponent : opponents) {
                        playerList.add(new LobbyPlayer(opponent.id, 4,
                                opponent.name, opponent.avatar));
                    }
                    LobbyRoom updatedRoom = LobbyRoom.copy$default(existingRoom, ownerId,
                            playerList, null, variant, 28);
                    LobbyView2 viewStore = activity.lobbyView;
                    if (viewStore == null) {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                    // Only updatedRoom is handed to storeRooms for this game type, as a
                    // one-element list.
                    viewStore.getRoomDirectory().storeRooms(gameType,
                            CommonUtils2.singletonListOf(updatedRoom));
                }
                return UnitObject.INSTANCE;
        }
    }
}
