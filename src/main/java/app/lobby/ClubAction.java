/*
 * Runs one of several club-lobby steps through a single ObjectFunction, chosen by kind: applying
 * an account snapshot, posting an alliance action, moving to another open bomb room, and handling
 * join, register or join-by-code results in GameDialogs. The five generic fields take a different
 * role per kind, fixed by the constructor that built the action, and transform casts them back
 * accordingly. Kinds 1 and 2 take a ClubRoomManager as obj and store results in
 * ObjectHolder.pattern; kinds 3 and 4 take an error string and first check that the request is
 * still current.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClubAction implements ObjectFunction {
    public final int kind;
    public final int variant;
    public final Object target;
    public final Object arg;
    public final Object name;
    public final Object holder;

    /**
     * Generic constructor for kinds with no dedicated one, such as 0 and 2. Kind 0 expects arg to
     * be the callback, name the expected account id and holder a Context; kind 2 expects arg to be
     * the club id as an Integer, target the account id, name the room being left and holder the
     * ObjectHolder for the new room.
     */
    public ClubAction(String name, Object arg, String target, int variant, Object holder, int kind) {
        this.kind = kind;
        this.name = name;
        this.arg = arg;
        this.target = target;
        this.variant = variant;
        this.holder = holder;
    }

    /**
     * Kind 3: variant is the request serial, and roomId with menuEntry describe the room the join
     * must produce.
     */
    public ClubAction(int variant, GameDialogs clubLobbyView, ObjectHolder roomHolder, String roomId, MenuEntry menuEntry) {
        this.kind = 3;
        this.variant = variant;
        this.target = clubLobbyView;
        this.arg = roomHolder;
        this.name = roomId;
        this.holder = menuEntry;
    }

    /**
     * Kind 5: the arguments are passed on unchanged to GameDialogs.onJoinByCodeResult.
     */
    public ClubAction(GameDialogs clubLobbyView, FrameLayout container, int variant, TextView label, LobbyEvent marker) {
        this.kind = 5;
        this.name = clubLobbyView;
        this.target = container;
        this.variant = variant;
        this.arg = label;
        this.holder = marker;
    }

    /**
     * Kind 4: variant and requestKey identify the request checked by GameDialogs.isCurrentRequest,
     * and roomId picks the RegisterRoom to open.
     */
    public ClubAction(GameDialogs clubLobbyView, RegisterAssets assets, int variant, String requestKey, String roomId) {
        this.kind = 4;
        this.arg = clubLobbyView;
        this.holder = assets;
        this.variant = variant;
        this.name = requestKey;
        this.target = roomId;
    }

    /**
     * Kind 1: variant is the club id and action the path segment posted under the club's alliance
     * path; resultHolder receives the POST reply and allianceHolder the reloaded alliance.
     */
    public ClubAction(ObjectHolder resultHolder, int variant, String action, JSONObject body, ObjectHolder allianceHolder) {
        this.kind = 1;
        this.target = resultHolder;
        this.variant = variant;
        this.name = action;
        this.arg = body;
        this.holder = allianceHolder;
    }

    @Override
    public Object transform(Object obj) {
        try {
            switch (kind) {
                case 0: {
                    Object value = ((Outcome) obj).value;
                    Throwable exceptionOrNull = Outcome.exceptionOf(value);
                    ObjectFunction callback = (ObjectFunction) arg;
                    if (exceptionOrNull == null) {
                        AccountSnapshot snapshot = (AccountSnapshot) value;
                        // The snapshot is applied only if it belongs to the account this action
                        // was made for; otherwise the callback gets a failure, so a result
                        // arriving after an account switch never reaches the wallet.
                        if (GameUtils.valuesEqual((String) name, snapshot.account.id)) {
                            AccountWallet wallet = AccountWallet.INSTANCE;
                            AccountWallet.applySnapshot(snapshot);
                            AccountWallet.startProfileWrite(callback, (String) target, (String) name, variant, (Context) holder);
                        } else {
                            Object failure = CoreUtils.toFailure(new GameException("账号已切换"));
                            callback.transform(new Outcome(failure));
                        }
                    } else {
                        // Both failure paths wrap the throwable with CoreUtils.toFailure and hand
                        // it to the callback, so here the error does not propagate out of
                        // transform.
                        Object failure = CoreUtils.toFailure(exceptionOrNull);
                        callback.transform(new Outcome(failure));
                    }
                    return UnitObject.INSTANCE;
                }
                case 1: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$execute");
                    // The POST runs first and its failure propagates; only then is the reply
                    // stored and the alliance reloaded. Example: variant 7 and name "accept" post
                    // to /clubs/7/alliance/accept, then GET /clubs/7/alliance.
                    JSONObject response = clubRoomManager.requestPath("POST", "/clubs/" + variant + "/alliance/" + ((String) name), (JSONObject) arg);
                    ((ObjectHolder) target).pattern = response;
                    Object alliance;
                    // The reload is caught on its own so a failed GET still lets the POST count as
                    // done; its failure ends up as null in holder.
                    try {
                        alliance = clubRoomManager.requestPath("GET", "/clubs/" + variant + "/alliance", null);
                    } catch (Throwable e) {
                        alliance = CoreUtils.toFailure(e);
                    }
                    ((ObjectHolder) holder).pattern = alliance instanceof FailureValue ? null : alliance;
                    return UnitObject.INSTANCE;
                }
                case 2: {
                    ObjectHolder roomHolder = (ObjectHolder) holder;
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    int launchCount = MainActivity.launchCount;
                    GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeTransition");
                    String currentRoomId = (String) name;
                    // Rooms ruled out for joining; it starts with the room being left, and
                    // leftRoom makes sure leaveRoom runs once even across retries.
                    Set skippedRooms = SetOps.linkedSetOf(new String[]{currentRoomId});
                    boolean leftRoom = false;
                    retry:
                    for (int attempt = 0; attempt < 3; attempt++) {
                        // The club and account are checked before each fetch and again just before
                        // leaving, so the switch stops if the manager has moved to another club or
                        // account.
                        if (!GameUtils.valuesEqual(clubRoomManager.currentClubId, arg) || !GameUtils.valuesEqual(clubRoomManager.currentAccountId, target)) {
                            throw new IllegalStateException("亲友圈或账号已切换，请重新进入");
                        }
                        JSONArray rooms = clubRoomManager.requestPath("GET", "/clubs/" + arg + "/rooms", null).getJSONArray("rooms");
                        IndexRange indices = CoreUtils.rangeUntil(0, rooms.length());
                        ArrayList roomObjects = new ArrayList(IterableSizes.sizeOf(indices));
                        Iterator it = indices.iterator();
                        while (((IntRangeIterator) it).hasNext) {
                            CommonUtils.appendNextJson((IntRangeIterator) it, rooms, roomObjects);
                        }
                        ArrayList bombRooms = new ArrayList();
                        for (Object item : roomObjects) {
                            JSONObject room = (JSONObject) item;
                            // Only bomb rooms count; a room without a "scope" is treated as scope
                            // "club".
                            if (GameUtils.valuesEqual(room.optString("game"), "bomb") && GameUtils.valuesEqual(room.optString("scope", "club"), "club")) {
                                bombRooms.add(item);
                            }
                        }
                        ArrayList summaries = new ArrayList(IterableSizes.sizeOf(bombRooms));
                        Iterator roomIterator = bombRooms.iterator();
                        while (roomIterator.hasNext()) {
                            JSONObject room = (JSONObject) roomIterator.next();
                            ClubLocalRoom parsedRoom = clubRoomManager.parseRoom(room);
                            int roomClubId = room.optInt("clubId", -1);
                            Iterable<ClubSeat> seats = parsedRoom.seats;
                            ArrayList seatAccounts = new ArrayList(IterableSizes.sizeOf(seats));
                            for (ClubSeat seat : seats) {
                                seatAccounts.add(seat.accountId);
                            }
                            // seatCount is the number of parsed seats; waiting needs status
                            // "waiting" with no dissolve request and no forced dissolve, and
                            // hasRound is set once currentRound is above 0.
                            summaries.add(new RoomSummary(parsedRoom.roomId, roomClubId, parsedRoom.deckCount, ListOps.copyList(seatAccounts).size(), parsedRoom.capacity, parsedRoom.status.equals("waiting") && !parsedRoom.dissolveRequested && !parsedRoom.forceDissolved, parsedRoom.currentRound > 0));
                        }
                        int clubId = (Integer) arg;
                        List deckOptions = CollectionUtilsKt.listOf(new Integer[]{2, 3});
                        String joinRoomId = null;
                        // Only variants 2 and 3 search; any other variant leaves joinRoomId null
                        // and ends in the exception below.
                        if (deckOptions.contains(this.variant)) {
                            ArrayList candidates = new ArrayList();
                            for (Object item : summaries) {
                                RoomSummary summary = (RoomSummary) item;
                                // A candidate must be in this club, use variant decks, be waiting
                                // with no round played, not be skipped and have a free seat.
                                // Example: capacity 4 with 3 seats taken qualifies; 4 of 4 does
                                // not.
                                if (summary.clubId == clubId && summary.deckCount == this.variant && summary.waiting && !summary.hasRound && !skippedRooms.contains(summary.roomId) && summary.seatCount >= 0 && summary.seatCount < summary.capacity) {
                                    candidates.add(item);
                                }
                            }
                            // Candidates are sorted with the KeyComparator and SortKeySelector
                            // pair and the first is taken; with none, joinRoomId stays null.
                            RoomSummary roomSummary = (RoomSummary) ListOps.firstOrNull(ListOps.sortedWith(candidates, new KeyComparator(2, new SortKeySelector(4))));
                            if (roomSummary != null) {
                                joinRoomId = roomSummary.roomId;
                            }
                        }
                        if (joinRoomId == null) {
                            throw new IllegalStateException((this.variant == 2 ? "当前亲友圈暂无可加入的二副炸弹桌" : "当前亲友圈暂无可加入的三副炸弹桌").toString());
                        }
                        if (!GameUtils.valuesEqual(clubRoomManager.currentClubId, arg) || !GameUtils.valuesEqual(clubRoomManager.currentAccountId, target)) {
                            throw new IllegalStateException("亲友圈或账号已切换，请重新进入");
                        }
                        if (!leftRoom) {
                            clubRoomManager.leaveRoom(currentRoomId);
                            leftRoom = true;
                        }
                        try {
                            clubRoomManager.joinRoom(joinRoomId);
                            roomHolder.pattern = clubRoomManager.currentRoom;
                            return UnitObject.INSTANCE;
                        } catch (Exception e) {
                            // A join failure is retried only when its message contains one of
                            // these fragments; any other failure, or a null message, is rethrown
                            // at once.
                            List retryReasons = CollectionUtilsKt.listOf(new String[]{"已满", "已开局", "已结束", "申请解散", "中途加入", "不存在", "尚未打完"});
                            if (!retryReasons.isEmpty()) {
                                Iterator reasonIterator = retryReasons.iterator();
                                while (reasonIterator.hasNext()) {
                                    String reason = (String) reasonIterator.next();
                                    String message = e.getMessage();
                                    if (message != null ? TextOps.containsText(message, reason, false) : false) {
                                        // The room became unavailable: skip it and try another one
                                        if (attempt != 2) {
                                            skippedRooms.add(joinRoomId);
                                            continue retry;
                                        }
                                        throw e;
                                    }
                                }
                                throw e;
                            }
                            throw e;
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 3: {
                    int serial = variant;
                    GameDialogs clubLobbyView = (GameDialogs) target;
                    ObjectHolder roomHolder = (ObjectHolder) arg;
                    String roomId = (String) name;
                    MenuEntry menuEntry = (MenuEntry) holder;
                    String error = (String) obj;
                    // Results from an older request or for a detached view are dropped with no UI
                    // change.
                    if (serial == clubLobbyView.requestSerial && clubLobbyView.isAttachedToWindow()) {
                        ClubLocalRoom clubLocalRoom = (ClubLocalRoom) roomHolder.pattern;
                        // The join counts as done only with no error and a room in roomHolder
                        // whose id and game match the request; anything else is handled as a
                        // changed room.
                        if (error == null && clubLocalRoom != null && clubLocalRoom.roomId.equals(roomId) && clubLocalRoom.game == menuEntry) {
                            try {
                                clubLobbyView.saveRoomPrefs(clubLocalRoom.totalRounds, clubLocalRoom.roomId);
                                clubLobbyView.clearOverlay(true);
                                clubLobbyView.saveGameChoiceAll(clubLocalRoom.game, clubLocalRoom.roomId, clubLocalRoom.toSeatInfos());
                            } finally {
                                clubLobbyView.busy = false;
                                clubLobbyView.tableView.setJoiningRoom(null);
                            }
                        } else {
                            clubLobbyView.busy = false;
                            clubLobbyView.tableView.setJoiningRoom(null);
                            Handler handler = WeakContextHolder.mainHandler;
                            Context context = clubLobbyView.getContext();
                            GameUtils.checkNotNullExpression(context, "getContext(...)");
                            // The toast shows the given error, or a fixed message when there was
                            // no error but the room did not match; refreshState then reloads the
                            // lobby.
                            AppHelper.makeToast(context, error == null ? "房间状态已变化，请重试" : error, 0).show();
                            clubLobbyView.refreshState();
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                case 4: {
                    String error = (String) obj;
                    int serial = variant;
                    GameDialogs clubLobbyView = (GameDialogs) arg;
                    String requestKey = (String) name;
                    if (GameDialogs.isCurrentRequest(serial, clubLobbyView, requestKey)) {
                        if (error == null) {
                            String roomId = (String) target;
                            RegisterRoom registerRoom = null;
                            // The first RegisterRoom whose id equals roomId is used; if none
                            // matches, the room is reported closed through scheduleAutoRefresh.
                            Iterator it = clubLobbyView.registerRooms().iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (((RegisterRoom) next).id.equals(roomId)) {
                                    registerRoom = (RegisterRoom) next;
                                    break;
                                }
                            }
                            if (registerRoom == null) {
                                clubLobbyView.tableView.scheduleAutoRefresh("房间已关闭");
                            } else {
                                GameDialogs.openCreateRoom(clubLobbyView, roomId, requestKey, (RegisterAssets) holder, registerRoom, false);
                            }
                        } else {
                            clubLobbyView.tableView.scheduleAutoRefresh(CommonUtils2.localizeError(error));
                        }
                    }
                    return UnitObject.INSTANCE;
                }
                default: {
                    // Reached by kind 5 and by any kind outside 0 to 4.
                    GameDialogs.onJoinByCodeResult((GameDialogs) name, (FrameLayout) target, variant, (TextView) arg, (LobbyEvent) holder, (String) obj);
                    return UnitObject.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
