package app.lobby;

/**
 * The player's session at one room table: the room's polling engine and where its messages go
 * (the table's banner or a toast). MainActivity keeps the active one; a result that names another
 * session is stale and ignored.
 */
public class RoomSession implements MessageSink {
    public final String roomId;
    public final GameRoom3 room;
    public final Transformer2 messages;
    public String lastMessage;

    public RoomSession(String roomId, GameRoom3 room, Transformer2 messages) {
        this.roomId = roomId;
        this.room = room;
        this.messages = messages;
        if (room != null) room.session = this;
    }

    public void showMessage(String message) {
        this.lastMessage = message;
        if (this.messages != null) this.messages.transform(message);
    }
}
