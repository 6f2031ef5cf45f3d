package app.lobby;

/**
 * Worker half of joining a club room from the lobby list: joins the room the table marked as
 * joining (POST /rooms/{id}/join), reads it back (GET /rooms/{id}) into resultRef and makes it the
 * manager's current room, then tells onJoined. A quick join skips the read-back.
 */
public final class JoinRoomTask implements Transformer2 {
    public final int serial;
    public final GameDialogs host;
    public final boolean fromQuickJoin;
    public final Transformer2 onJoined;
    public final Splitter resultRef;

    public JoinRoomTask(int serial, GameDialogs host, boolean fromQuickJoin, Transformer2 onJoined, Splitter resultRef) {
        this.serial = serial;
        this.host = host;
        this.fromQuickJoin = fromQuickJoin;
        this.onJoined = onJoined;
        this.resultRef = resultRef;
    }

    @Override
    public Object transform(Object value) {
        ClubRoomManager manager = (ClubRoomManager) value;
        String roomId = this.host.tableView.focusedRoomId;
        if (this.serial != this.host.requestSerial || roomId == null) return UnitObject.INSTANCE;
        manager.joinRoom(roomId);
        ClubLocalRoom room = manager.loadRoom(roomId);
        this.resultRef.value = room;
        manager.setCurrentRoom(room);
        if (this.onJoined != null) this.onJoined.transform(room);
        return UnitObject.INSTANCE;
    }
}
