package app.lobby;

import org.json.JSONObject;

/**
 * Main-thread half of a table action. The argument is the error text, null on success. An answer
 * for an older session (the room was stopped or restarted since) is dropped. On success the new
 * state is applied; on failure the player is told. Either way the next queued action goes out and
 * polling resumes.
 */
public final class ActionResultCallback implements Transformer2 {
    public final GameRoom3 room;
    public final int token;
    public final Splitter resultRef;
    public final String kind;
    public final PendingAction action;
    public final Splitter messageRef;

    public ActionResultCallback(GameRoom3 room, int token, Splitter resultRef, String kind, PendingAction action, Splitter messageRef) {
        this.room = room;
        this.token = token;
        this.resultRef = resultRef;
        this.kind = kind;
        this.action = action;
        this.messageRef = messageRef;
    }

    @Override
    public Object transform(Object error) {
        GameRoom3 room = this.room;
        if (!room.active || room.sessionToken != this.token) {
            return UnitObject.INSTANCE;
        }
        room.actionInFlight = false;
        room.currentAction = null;
        room.cutAction = false;
        JSONObject state = (JSONObject) this.resultRef.pattern;
        if (error == null && state != null) {
            room.retryCount = 0;
            room.applyRoomState((String) this.messageRef.pattern, state);
        } else if (error != null) {
            room.notifier.transform(error);
        }
        room.dispatchQueued();
        if (!room.actionInFlight) room.scheduleTick(false);
        return UnitObject.INSTANCE;
    }
}
