package app.lobby;

import org.json.JSONObject;

/**
 * Worker half of a table action: posts the action to /rooms/{id}/game/actions (a ready goes to
 * /rooms/{id}/ready) and keeps the answer (the new game state) and its state key for the result
 * callback (RoomJoinTask kind 1).
 */
public final class ActionRequestTask implements Transformer2 {
    public final String kind;
    public final GameRoom3 room;
    public final JSONObject body;
    public final Splitter resultRef;
    public final Splitter messageRef;

    public ActionRequestTask(String kind, GameRoom3 room, JSONObject body, Splitter resultRef, Splitter messageRef) {
        this.kind = kind;
        this.room = room;
        this.body = body;
        this.resultRef = resultRef;
        this.messageRef = messageRef;
    }

    @Override
    public Object transform(Object manager) {
        ClubRoomManager rooms = (ClubRoomManager) manager;
        JSONObject state;
        // "ready" goes to POST /rooms/{id}/ready and the game state is read back afterwards.
        if ("ready".equals(this.kind)) {
            rooms.setReady(this.room.roomId, this.body.optBoolean("enabled", true));
            state = rooms.fetchGame(this.room.roomId);
        } else {
            state = rooms.sendGameAction(this.room.roomId, this.body);
        }
        this.resultRef.pattern = state;
        this.messageRef.pattern = GameRoom3.payloadKey(state);
        return UnitObject.INSTANCE;
    }
}
