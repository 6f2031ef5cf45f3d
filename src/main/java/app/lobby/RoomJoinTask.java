/*
 * Two callbacks sharing one class, chosen by the constructor. Kind 0 runs against the club room
 * manager to join a two-seat run-fast room in the current club: it lists the club's rooms, picks
 * the first joinable one with the requested round count after sorting, leaves the previous room
 * once and joins, trying up to three rooms when a join fails for one of a fixed set of reasons.
 * Kind 1 receives the error text of a room action, or null, and settles that action on its
 * GameRoom3: it applies any returned room state, then reports or absorbs the error and moves on to
 * queued work. The fields hold different values for each kind, as the constructors show.
 */
package app.lobby;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RoomJoinTask implements Transformer2 {
    public final int kind;
    public final String gameName;
    public final Object argument;
    public final Object expected;
    public final int count;
    public final Serializable payload;
    public final Splitter result;

    /**
     * Join form: str is the room being left and kept out of the choices, num6 the club id, str2
     * the account, i2 the round count, flagState records whether the old room was left, and
     * splitter2 receives the joined room.
     */
    public RoomJoinTask(String str, Integer num6, String str2, int i2, FlagState flagState, Splitter splitter2) {
        this.kind = 0;
        this.gameName = str;
        this.argument = num6;
        this.expected = str2;
        this.count = i2;
        this.payload = flagState;
        this.result = splitter2;
    }

    /**
     * Action-result form: i2 is compared with the room's session token, splitter holds any
     * returned room state, str is the action kind, actionRequest the action that was sent, and
     * splitter2 holds the text passed with the state to applyRoomState.
     */
    public RoomJoinTask(GameRoom3 gameRoom3, int i2, Splitter splitter, String str, PendingAction actionRequest, Splitter splitter2) {
        this.kind = 1;
        this.expected = gameRoom3;
        this.count = i2;
        this.result = splitter;
        this.gameName = str;
        this.argument = actionRequest;
        this.payload = splitter2;
    }

    @Override
    public final Object transform(Object obj) {
        try {
            UnitObject unit = UnitObject.INSTANCE;
            Object argument = this.argument;
            String gameName = this.gameName;
            Serializable payload = this.payload;
            Splitter result = this.result;
            int count = this.count;
            Object expected = this.expected;
            switch (this.kind) {
                case 0: {
                    ClubRoomManager clubRoomManager = (ClubRoomManager) obj;
                    GameUtils.checkParameterNotNull(
                            clubRoomManager,
                            "$this$executeTransition"
                    );
                    // rooms that must not be picked again
                    Set excludedRooms = SetOps.linkedSetOf(new String[] { gameName });
                    // Each pass reloads the room list, so a retry sees rooms as they are after the
                    // failed join; at most three joins are attempted.
                    for (int attempt = 0; attempt < 3; attempt++) {
                        Integer clubId = (Integer) argument;
                        String account = (String) expected;
                        // The club and account captured when the task was built must still be
                        // current; otherwise the task stops with a fixed message instead of
                        // joining for a different club or account.
                        if (!GameUtils.valuesEqual(
                                clubRoomManager.currentClubId,
                                clubId
                        ) ||
                                !GameUtils.valuesEqual(
                                        clubRoomManager.currentAccountId,
                                        account
                                )) {
                            throw new IllegalStateException(
                                    "\u4eb2\u53cb\u5708\u6216\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165"
                            );
                        }
                        // The list comes from a GET on the club's rooms path, for club 7 that is
                        // /clubs/7/rooms, and roomsJson holds its rooms array.
                        JSONArray roomsJson = clubRoomManager.requestPath(
                                "GET",
                                "/clubs/" + clubId + "/rooms",
                                null
                        )
                                .getJSONArray(
                                        "rooms"
                                );
                        // Every index from 0 up to the array length is walked, copying each
                        // element into roomObjects.
                        IndexRange indices = CommonUtils2.until(0, roomsJson.length());
                        ArrayList roomObjects = new ArrayList(
                                IterableUtils.sizeOf(indices)
                        );
                        Iterator it = indices.iterator();
                        while (
                                ((IndexRangeIterator) it).hasNext
                        ) {
                            JsonArrays.addNext((IndexRangeIterator) it, roomsJson, roomObjects);
                        }
                        ArrayList runFastRooms = new ArrayList();
                        for (Object next : roomObjects) {
                            JSONObject roomJson = (JSONObject) next;
                            // Only run-fast rooms scoped to the club are kept; a room with no
                            // scope counts as a club room because optString falls back to club.
                            if (
                                    GameUtils.valuesEqual(
                                            roomJson.optString(
                                                    "game"
                                            ),
                                            "runFast"
                                    ) &&
                                            GameUtils.valuesEqual(
                                                    roomJson
                                                    .optString(
                                                            "scope",
                                                            "club"
                                                    ),
                                                    "club"
                                            )
                            ) {
                                runFastRooms.add(next);
                            }
                        }
                        ArrayList summaries = new ArrayList(
                                IterableUtils.sizeOf(
                                        runFastRooms
                                )
                        );
                        for (JSONObject roomJson : (Iterable<JSONObject>) runFastRooms) {
                            GameUtils.checkNotNull(roomJson);
                            ClubLocalRoom room = clubRoomManager.parseRoom(roomJson);
                            // The club id is read from the raw JSON and is -1 when the key is
                            // absent.
                            int roomClubId = roomJson.optInt("clubId", -1);
                            Iterable seats = room.seats;
                            ArrayList seatAccounts = new ArrayList(
                                    IterableUtils.sizeOf(
                                            seats
                                    )
                            );
                            for (ClubSeat seat : (Iterable<ClubSeat>) seats) {
                                seatAccounts.add(
                                        seat.accountId
                                );
                            }
                            // Each candidate records the room id, its club, its round total, the
                            // number of distinct accounts seated, its capacity, whether it is
                            // waiting (status waiting with no dissolve requested or forced) and
                            // whether any round has started.
                            summaries.add(
                                    new ClubRunFastQuickStartCandidate(
                                            room.roomId,
                                            roomClubId,
                                            room.totalRounds,
                                            Lists.distinct(
                                                    seatAccounts
                                            )
                                            .size(),
                                            room.capacity,
                                            room.status.equals(
                                                    "waiting"
                                            ) &&
                                                    !room.dissolveRequested &&
                                                    !room.forceDissolved,
                                            room.currentRound > 0
                                    )
                            );
                        }
                        int clubIdValue = clubId;
                        String roomId;
                        // Only 8, 16 or 24 rounds are searched; any other count leaves roomId null
                        // and ends in the error below.
                        if (CollectionUtilsKt.listOf(
                                new Integer[] { 8, 16, 24 }
                        )
                                .contains(
                                        count
                                )) {
                            ArrayList candidates = new ArrayList();
                            for (Object next : summaries) {
                                ClubRunFastQuickStartCandidate summary = (ClubRunFastQuickStartCandidate) next;
                                // A room qualifies when it is in this club, has exactly the
                                // requested rounds and two seats, is waiting, has not started, is
                                // not excluded and has fewer distinct players than seats; a
                                // two-seat room with one seated account qualifies, one with two
                                // does not.
                                if (
                                        summary.clubId == clubIdValue &&
                                                summary.rounds == count &&
                                                summary.capacity == 2 &&
                                                summary.waiting &&
                                                !summary.started &&
                                                !excludedRooms.contains(
                                                        summary.id
                                                ) &&
                                                summary.count >= 0 &&
                                                summary.count <
                                                        summary.capacity
                                ) {
                                    candidates.add(
                                            next
                                    );
                                }
                            }
                            // The qualifying rooms are sorted with this comparator and the first
                            // is taken; none qualifying gives null.
                            SortComparator2 order = new SortComparator2(9);
                            ClubRunFastQuickStartCandidate best = (ClubRunFastQuickStartCandidate) Lists.firstOrNull(
                                    Lists.sortedWith(
                                            candidates,
                                            new KeyComparator(
                                                    8,
                                                    order
                                            )
                                    )
                            );
                            roomId = best != null ? best.id : null;
                        } else {
                            roomId = null;
                        }
                        if (
                                roomId == null) {
                            // The error message puts the requested round count between two fixed
                            // parts.
                            throw new IllegalStateException(
                                    (
                                            "\u5f53\u524d\u4eb2\u53cb\u5708\u6682\u65e0\u53ef\u52a0\u5165\u7684" +
                                                    count +
                                                    "\u5c40\u8dd1\u5f97\u5feb\u684c"
                                    )
                                    .toString()
                            );
                        }
                        // Club and account are checked again after the network call, since either
                        // may have changed while the list was loading.
                        if (
                                !GameUtils.valuesEqual(
                                        clubRoomManager.currentClubId,
                                        clubId
                                ) ||
                                        !GameUtils.valuesEqual(
                                                clubRoomManager.currentAccountId,
                                                account
                                        )) {
                            throw new IllegalStateException(
                                    "\u4eb2\u53cb\u5708\u6216\u8d26\u53f7\u5df2\u5207\u6362\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165"
                            );
                        }
                        FlagState leftFlag = (FlagState) payload;
                        // The old room is left only once; the flag object, also held by the
                        // caller, stays set across retries and after the task returns.
                        if (!leftFlag.value) {
                            clubRoomManager.leaveRoom(
                                    gameName
                            );
                            leftFlag.value = true;
                        }
                        try {
                            clubRoomManager.joinRoom(
                                    roomId);
                            // On success the manager's current room is stored for the caller and
                            // the task ends.
                            result.pattern = clubRoomManager.currentRoom;
                            return unit;
                        }
                        catch (Exception joinError) {
                            List retryReasons = CollectionUtilsKt.listOf(
                                    new String[] { "\u5df2\u6ee1", "\u5df2\u5f00\u5c40", "\u5df2\u7ed3\u675f", "\u7533\u8bf7\u89e3\u6563", "\u4e2d\u9014\u52a0\u5165", "\u4e0d\u5b58\u5728", "\u5c1a\u672a\u6253\u5b8c" }
                            );
                            // retry with another room only when the error names one of these reasons
                            if (!retryReasons.isEmpty()) {
                                Iterator reasons = retryReasons.iterator();
                                String reason;
                                String message;
                                // The loop stops at the first reason text found in the error
                                // message; if the message is null or contains none of them, the
                                // original error is rethrown.
                                do {
                                    if (!reasons.hasNext()) {
                                        throw joinError;
                                    }
                                    reason = (String) reasons.next();
                                    message = joinError.getMessage();
                                } while (message == null ||
                                        !StringUtils2.contains(
                                                message,
                                                reason,
                                                false));
                                // A matching failure on the first or second attempt excludes that
                                // room and retries, while on the third it is rethrown; for example
                                // if room A is rejected on attempt 0, attempt 1 reloads the list
                                // and picks the best room other than A.
                                if (attempt != 2) {
                                    excludedRooms.add(roomId);
                                    continue;
                                }
                            }
                            throw joinError;
                        }
                    }
                    return unit;
                }
                default: {
                    // Kind 1: obj is the error text of the finished action, or null when it
                    // succeeded.
                    String error = (String) obj;
                    GameRoom3 room = (GameRoom3) expected;
                    // The reply is ignored unless the room is still active and the action belongs
                    // to its current session token, so replies from an earlier session change
                    // nothing.
                    if (
                            room.active &&
                                    count == room.sessionToken) {
                        // The in-flight flag, current action and cut flag are reset whether the
                        // action succeeded or failed.
                        room.actionInFlight = false;
                        room.currentAction = null;
                        room.cutAction = false;
                        JSONObject roomState = (JSONObject) result.pattern;
                        // Room state returned with the reply is applied before the error is
                        // handled, so the handling below works on the updated room.
                        if (
                                roomState != null) {
                            room.applyRoomState(
                                    (String) ((Splitter) payload)
                                    .pattern,
                                    roomState
                            );
                        }
                        if (
                                error != null) {
                            // A failed cutProgress is not reported: a queued cutProgress is
                            // dropped, the next queued action is dispatched and a tick is
                            // scheduled.
                            if (GameUtils.valuesEqual(gameName, "cutProgress")) {
                                PendingAction queued =
                                        room.queuedAction;
                                if (GameUtils.valuesEqual(
                                        queued != null ? queued.kind : null,
                                        "cutProgress")) {
                                    room.queuedAction = null;
                                }
                                room.dispatchQueued();
                                room.scheduleTick(false);
                            } else {
                                // Any other failure discards both the queued action and the
                                // trustee action.
                                room.queuedAction = null;
                                room.trusteeAction = null;
                                // Two fixed error texts are absorbed instead of shown, one when
                                // the sent action carried a claimWindow and the other in a
                                // word-cards game; either sets resyncing and clears retrying, and
                                // every other error goes to the notifier.
                                if ((
                                        ((PendingAction) argument).payload.has(
                                                "claimWindow") &&
                                                error.equals(
                                                        "\u8be5\u5f20\u724c\u7684\u54cd\u5e94\u5df2\u7ed3\u675f\uff0c\u8bf7\u5237\u65b0\u724c\u5c40")) ||
                                        (room.wordCardsGame &&
                                                error.equals(
                                                        "\u724c\u5c40\u5df2\u66f4\u65b0\uff0c\u8bf7\u5237\u65b0\u540e\u64cd\u4f5c"))) {
                                    room.resyncing = true;
                                    room.retrying = false;
                                } else {
                                    room.notifier.transform(
                                            error);
                                }
                                // State is refreshed and a tick scheduled after every failure
                                // other than cutProgress.
                                room.refreshState();
                                room.scheduleTick(false);
                            }
                        } else {
                            // On success the next queued action is dispatched.
                            room.dispatchQueued();
                            room.scheduleTick(false);
                        }
                    }
                    return unit;
                }
            }
        }
        catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Rethrows any Throwable unchanged; the unchecked generic cast lets checked exceptions leave
     * transform without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
