package app.lobby;

import org.json.JSONObject;

/** A table's link to its online room: actions go through the room's GameRoom3 (POST /rooms/{id}/game/actions). */
public final class GameRoomConnection {
    public final GameRoom3 room;

    public GameRoomConnection(GameRoom3 room) {
        this.room = room;
    }

    public boolean action(String kind, JSONObject body) {
        return this.room.sendAction(kind, body);
    }

    /** Sends an action without a body, such as "pass". */
    public static boolean passCards(GameRoomConnection connection, String kind) {
        return GameRoom3.sendEmptyAction(connection.room, kind);
    }
}
