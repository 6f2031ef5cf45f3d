/*
 * Handles a room request's outcome for a GameRoom3: a message string, null when there is none,
 * plus holders for the room id and the response JSON. Stale results are dropped; current ones
 * update the retry count, apply state, notify, and schedule either a refresh or the next tick.
 */
package app.lobby;

import org.json.JSONObject;

public final class JoinRoomCallback implements Transformer2 {
    public final int requestId;
    public final long sequence;
    public final Splitter response;
    public final Splitter roomId;
    public final GameRoom3 session;

    public JoinRoomCallback(GameRoom3 playerTable, int i, long j, Splitter objectRef, Splitter token) {
        this.session = playerTable;
        this.requestId = i;
        this.sequence = j;
        this.response = objectRef;
        this.roomId = token;
    }

    @Override
    public final Object transform(Object obj) {
        String str = (String) obj;
        GameRoom3 gameRoom = this.session;
        if (gameRoom.active && this.requestId == gameRoom.sessionToken) {
            boolean z = false;
            gameRoom.stateReadInFlight = false;
            long j = gameRoom.actionSeq;
            long j2 = this.sequence;
            // The work below applies only when no newer action was started and none is in flight.
            if (j2 == j && !gameRoom.actionInFlight) {
                if (str != null && gameRoom.retryCount == 0) {
                    MainActivityAction2 stateHolder = gameRoom.stateHolder;
                    if (stateHolder != null) {
                        stateHolder.getValue();
                    }
                }
                int retries;
                if (str == null) {
                    retries = 0;
                } else {
                    // Consecutive messages count up to 4: from 3 one message gives 4 and another
                    // stays at 4, while a null result resets the count to 0.
                    retries = gameRoom.retryCount + 1;
                    if (retries > 4) {
                        retries = 4;
                    }
                }
                gameRoom.retryCount = retries;
                if (((JSONObject) this.response.pattern) != null) {
                    gameRoom.applyRoomState((String) this.roomId.pattern, (JSONObject) this.response.pattern);
                    gameRoom.resyncing = false;
                    gameRoom.retrying = false;
                }
                // The constant message is forwarded only when it differs from pendingClaim, so a
                // repeat is not notified twice; other messages during a resync notify once,
                // guarded by retrying.
                if (GameUtils.valuesEqual(str, "请先加入房间") && !GameUtils.valuesEqual(gameRoom.pendingClaim, str)) {
                    gameRoom.pendingClaim = str;
                    gameRoom.notifier.transform(str);
                } else if (str != null && gameRoom.resyncing && !gameRoom.retrying) {
                    gameRoom.retrying = true;
                    gameRoom.notifier.transform(str);
                }
            }
            // If an action newer than this request exists while resyncing, a fresh state read
            // starts; otherwise the next tick is scheduled, flagged only for a message on the
            // current action.
            if (gameRoom.resyncing && j2 != gameRoom.actionSeq && !gameRoom.actionInFlight) {
                gameRoom.refreshState();
            } else {
                if (str != null && j2 == gameRoom.actionSeq) {
                    z = true;
                }
                gameRoom.scheduleTick(z);
            }
        }
        return UnitObject.INSTANCE;
    }
}
