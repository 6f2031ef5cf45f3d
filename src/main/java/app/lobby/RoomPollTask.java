package app.lobby;

/**
 * Worker half of the lobby's room poll (every 500 ms while the player sits in an online room):
 * reads the room (GET /rooms/{id}) into roomRef. A room that is gone or closed sets closedFlag.
 */
public final class RoomPollTask implements Transformer2 {
    public final String roomCode;
    public final Splitter roomRef;
    public final FlagState closedFlag;
    public final boolean hasBoard;

    public RoomPollTask(String roomCode, Splitter roomRef, FlagState closedFlag, boolean hasBoard) {
        this.roomCode = roomCode;
        this.roomRef = roomRef;
        this.closedFlag = closedFlag;
        this.hasBoard = hasBoard;
    }

    @Override
    public Object transform(Object value) {
        ClubRoomManager manager = (ClubRoomManager) value;
        ClubLocalRoom room = manager.loadRoom(this.roomCode);
        this.roomRef.value = room;
        this.closedFlag.value = room.status.equals("closed") || room.forceDissolved;
        return UnitObject.INSTANCE;
    }
}
