/*
 * A single Transformer2 callback whose constructor fixes kind, and kind picks one of three
 * behaviours in transform. The same four fields (target, key, flag, extra) are read differently in
 * each branch. Kind 0 applies the result of a club save to a ClubCenterView. Kind 1 applies the
 * result of leaving an online room to MainActivity. Any other kind runs against a ClubRoomManager:
 * it loads a room, then may cast a dissolve vote and record the outcome in a FlagState. Every
 * branch returns kotlin.Unit.
 */
package app.lobby;

import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class LobbyTask2 implements Transformer2 {
    /**
     * 0 selects the ClubCenterView branch and 1 the MainActivity branch; any other value, which
     * only the Splitter constructor sets, selects the room-fetch branch.
     */
    public final int kind;
    public final Object target;
    public final String key;
    public final boolean flag;
    public final Object extra;

    /**
     * key is the room code being left; extra runs after the room state is cleared; flag adds the
     * profile-editor steps afterwards.
     */
    public LobbyTask2(MainActivity target, String key, boolean flag, ValueProvider extra) {
        this.kind = 1;
        this.target = target;
        this.key = key;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * key is the room code to fetch; target receives the fetched room; extra receives the vote
     * outcome; flag makes a unanimous vote clear that outcome.
     */
    public LobbyTask2(String key, Splitter target, FlagState extra, boolean flag) {
        this.kind = 2;
        this.key = key;
        this.target = target;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * extra is the operating state the save expected, or null for no check; key is the toast shown
     * on success; flag is the run mode recorded when it differs from the store.
     */
    public LobbyTask2(ClubCenterView target, Boolean extra, String key, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.extra = extra;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public final Object transform(Object v) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object obj = this.extra;
        boolean flag = this.flag;
        Object obj2 = this.target;
        String str = this.key;
        switch (this.kind) {
            case 0:
                String str2 = (String) v;
                ClubCenterView clubCenterView = (ClubCenterView) obj2;
                // Saving state and status text are cleared before the attachment check, so even a
                // detached view leaves saving mode.
                clubCenterView.saving = false;
                clubCenterView.pendingSwitch = null;
                TextView textView = clubCenterView.saveStatus;
                if (textView != null) {
                    textView.setText("");
                }
                if (clubCenterView.isAttachedToWindow()) {
                    Boolean bool = (Boolean) obj;
                    ClubManagement clubManagement = clubCenterView.store;
                    // A reported success whose expected state no longer matches the store is
                    // turned into a conflict error, so the view does not show a success toast for
                    // a stale change.
                    if (str2 == null && bool != null && !java.lang.Boolean.valueOf(clubManagement.isOperating()).equals(bool)) {
                        str2 = "状态已被其他管理员更新，请重试";
                    }
                    if (str2 == null) {
                        clubCenterView.pendingToast = str;
                        clubCenterView.recordPanel = null;
                        // lastRunMode changes only when a state check was requested and flag
                        // differs from the store's current operating state.
                        if (bool != null && flag != clubManagement.isOperating()) {
                            clubCenterView.lastRunMode = flag;
                        }
                        clubCenterView.onOpen.getValue();
                    } else {
                        clubCenterView.pendingToast = CommonUtils2.localizeError(str2);
                    }
                    // The view is rebuilt after success and after failure, so the toast and
                    // cleared panel appear either way.
                    clubCenterView.rebuild();
                }
                return unit;
            case 1:
                String str3 = (String) v;
                MainActivity mainActivity = (MainActivity) obj2;
                // leavingRoom is cleared before the room check, so the flag resets even when the
                // result is ignored.
                mainActivity.leavingRoom = false;
                // The result is dropped if the activity has since moved to another room code, so a
                // late reply cannot clear a newer room.
                if (GameUtils.valuesEqual(mainActivity.onlineRoomCode, str)) {
                    // On failure only the toast appears; all room state stays as it was.
                    if (str3 != null) {
                        mainActivity.showToast(str3);
                    } else {
                        ClubLocalRoom onlineContent = mainActivity.currentOnlineContent;
                        if (onlineContent != null) {
                            Object obj3 = null;
                            // Only online-scoped content prunes the room directory; other scopes
                            // skip straight to the session reset.
                            if (!onlineContent.scope.equals("online")) {
                                onlineContent = null;
                            }
                            if (onlineContent != null) {
                                // The matching GameType is found by name; if none matches, pruning
                                // is skipped.
                                Iterator it = GameType.entries.iterator();
                                while (it.hasNext()) {
                                    Object next = it.next();
                                    if (GameUtils.valuesEqual(((GameType) next).name(), onlineContent.game.name())) {
                                        obj3 = next;
                                        break;
                                    }
                                }
                                GameType gameType = (GameType) obj3;
                                if (gameType != null) {
                                    LobbyView2 lobbyView = mainActivity.lobbyView;
                                    if (lobbyView == null) {
                                        GameUtils.throwUninitializedPropertyAccessException("lobbyView");
                                        throw null;
                                    }
                                    RoomStore roomDirectory = lobbyView.getRoomDirectory();
                                    LobbyView2 lobbyView2 = mainActivity.lobbyView;
                                    if (lobbyView2 == null) {
                                        GameUtils.throwUninitializedPropertyAccessException("lobbyView");
                                        throw null;
                                    }
                                    // For example, rooms [A, B, C] with key B store [A, C] back
                                    // under the same game type.
                                    Iterable rooms = lobbyView2.getRoomDirectory().roomsFor(gameType);
                                    // Keep every room except the one that was just left
                                    ArrayList remaining = new ArrayList<>();
                                    for (Object room : rooms) {
                                        if (!GameUtils.valuesEqual(((RoomSummary) room).code, str)) {
                                            remaining.add(room);
                                        }
                                    }
                                    roomDirectory.storeRooms(gameType, remaining);
                                }
                            }
                        }
                        // Every per-room session field is reset before extra runs, so the callback
                        // sees no joined room.
                        mainActivity.onlineGeneration++;
                        mainActivity.roomRefreshGuards.clear();
                        mainActivity.lastRoomPollAt = 0L;
                        LobbyView2 lobbyView3 = mainActivity.lobbyView;
                        if (lobbyView3 == null) {
                            GameUtils.throwUninitializedPropertyAccessException("lobbyView");
                            throw null;
                        }
                        lobbyView3.setJoinedOnlineRoomCode$app_online(null);
                        mainActivity.currentOnlineContent = null;
                        mainActivity.onlineRoomCode = null;
                        mainActivity.sessionPlayerId = null;
                        mainActivity.lobbyRefreshing = false;
                        ((ValueProvider) obj).getValue();
                        if (flag) {
                            mainActivity.removeRunFastCard();
                            mainActivity.openProfileEditor();
                            mainActivity.refreshLobbyInsets(true);
                        }
                        // The poll time is zeroed again just before polling, so the poll sees 0
                        // even if the calls above changed it.
                        mainActivity.lastRoomPollAt = 0L;
                        mainActivity.pollRoomsOnline();
                    }
                }
                return unit;
            default:
                ClubRoomManager clubRoomManager = (ClubRoomManager) v;
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                ClubLocalRoom fetchRoom = clubRoomManager.fetchRoom(str);
                ((Splitter) obj2).value = fetchRoom;
                List<ClubSeat> list = fetchRoom.seats;
                boolean z2 = false;
                // z2 becomes true when the current account holds any seat; an empty seat list
                // leaves it false.
                if (!list.isEmpty()) {
                    Iterator<ClubSeat> it2 = list.iterator();
                    while (it2.hasNext()) {
                        if (GameUtils.valuesEqual(it2.next().accountId, GameUtils.currentAccount().accountId)) {
                            z2 = true;
                            break;
                        }
                    }
                }
                // The branch continues for rooms that are not club-scoped, are closed, or have the
                // user seated. Closed rooms then fail the next check, so they never vote.
                if (!fetchRoom.scope.equals("club") || fetchRoom.status.equals("closed") || z2) {
                    if (!fetchRoom.status.equals("closed") && fetchRoom.dissolveRequested) {
                        JSONObject voteDissolve = clubRoomManager.voteDissolve(str, null);
                        boolean z3 = true;
                        // The result is true only when the vote reports requested and not (flag
                        // and allAgreed). For example, requested with allAgreed gives true when
                        // flag is false and false when flag is true. When no vote is cast, the
                        // FlagState is left untouched.
                        if (!voteDissolve.optBoolean("requested") || (flag && voteDissolve.optBoolean("allAgreed"))) {
                            z3 = false;
                        }
                        ((FlagState) obj).value = z3;
                    }
                }
                return unit;
        }
    }
}
