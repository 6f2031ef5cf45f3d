/*
 * Callback that combines settlement data with a shown flag to update a bomb report view and, once
 * per closed room, purges that room from the lobby. The purge runs when the table reports its
 * settlement room closed and neither activityView nor the shared settlementView flag is set. It
 * bumps the activity's room generation, drops the bomb refresh guard, removes rooms whose code
 * equals close, and clears the joined code if it matches. The report view then always receives the
 * closed and dissolution state, and a single bomb screen restore may follow.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SettlementCloseAction implements Combiner {
    public final BombReportView activity;
    public final boolean activityView;
    public final TableView body;
    public final MainActivity guard2;
    public final FlagState settlementView;
    public final String close;
    public final FlagState replay;

    public SettlementCloseAction(TableView body, boolean activityView, FlagState settlementView, MainActivity guard2, String close, BombReportView activity, FlagState replay) {
        this.body = body;
        this.activityView = activityView;
        this.settlementView = settlementView;
        this.guard2 = guard2;
        this.close = close;
        this.activity = activity;
        this.replay = replay;
    }

    @Override
    public final Object combine(Object settlement, Object shown) {
        MainActivity mainActivity;
        XinhuaSettlementData data = (XinhuaSettlementData) settlement;
        boolean shownValue = ((Boolean) shown).booleanValue();
        TableView body = this.body;
        BombReportView bombReportView = this.activity;
        // settlementView is a one-shot flag set to true at once, so later calls skip the purge
        // even if the room is still reported closed.
        if (body.getSettlementRoomClosed() && !this.activityView && !this.settlementView.value) {
            mainActivity = this.guard2;
            this.settlementView.value = true;
            // roomGeneration increases by exactly one for each purge.
            mainActivity.roomGeneration += 1L;
            mainActivity.roomRefreshGuards.remove(GameType.BOMB);
            LobbyView2 lobbyView = mainActivity.lobbyView;
            if (lobbyView != null) {
                RoomStore roomDirectory = lobbyView.getRoomDirectory();
                LobbyView2 currentLobby = mainActivity.lobbyView;
                if (currentLobby != null) {
                    Iterable bombRooms = currentLobby.getRoomDirectory().roomsFor(GameType.BOMB);
                    // Filters the rooms into a new list and stores it back. For example, rooms A,
                    // B and C with close equal to B leave A and C.
                    ArrayList remaining = new ArrayList();
                    Iterator iterator = bombRooms.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        LobbyRoom lobbyRoom = (LobbyRoom) next;
                        if (!GameUtils.valuesEqual(lobbyRoom.code, this.close)) {
                            remaining.add(next);
                        }
                    }
                    roomDirectory.storeRooms(GameType.BOMB, remaining);
                    LobbyView2 joinedLobby = mainActivity.lobbyView;
                    if (joinedLobby != null) {
                        if (GameUtils.valuesEqual(joinedLobby.getJoinedOnlineRoomCode$app_online(), this.close)) {
                            LobbyView2 clearingLobby = mainActivity.lobbyView;
                            if (clearingLobby != null) {
                                clearingLobby.setJoinedOnlineRoomCode$app_online(null);
                            } else {
                                GameUtils.throwUninitialized("lobbyView");
                                throw null;
                            }
                        }
                    } else {
                        GameUtils.throwUninitialized("lobbyView");
                        throw null;
                    }
                } else {
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                }
            } else {
                // Each null lobbyView branch raises the uninitialized-property error, and if that
                // call ever returned, throw null would raise a NullPointerException.
                GameUtils.throwUninitialized("lobbyView");
                throw null;
            }
        }
        bombReportView.setRoomClosed$app_online(body.getSettlementRoomClosed());
        bombReportView.setDissolutionMode(this.guard2.dissolutionMode);
        bombReportView.showState(data, shownValue);
        // The overlay is visible exactly when settlement data is non-null.
        body.setSettlementOverlayVisible(data != null);
        // The restore runs at most once per replay flag, only in dissolution mode while this body
        // is the active table, and only if a bomb restore is pending. The replay flag is set even
        // when nothing is pending.
        if (data != null && (mainActivity = this.guard2).dissolutionMode && !this.replay.value && mainActivity.activeTable == body) {
            this.replay.value = true;
            if (mainActivity.bombRestorePending) {
                mainActivity.restoreBombScreen();
            }
        }
        return UnitObject.INSTANCE;
    }
}
