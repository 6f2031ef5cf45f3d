package app.lobby;

/**
 * The player's session at one room table, where the room's messages go (the table's banner or a toast).
 * MainActivity keeps the active one; a result that names another session is stale and ignored. The table view
 * is the session: a room's error notifier hands it the message.
 */
public interface RoomSession extends MessageSink {
}
