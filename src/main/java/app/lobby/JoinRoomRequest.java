/*
 * Value object carrying the id of a room to join; equality and hash depend only on that id, and
 * toString renders it as JoinRoom(id=...).
 */
package app.lobby;

public final class JoinRoomRequest implements ResultMarker {
    public final String roomId;

    public JoinRoomRequest(String id) {
        // The id is checked here because hashCode calls roomId.hashCode() with no null guard.
        Checks.checkNotNull(id, "id");
        this.roomId = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JoinRoomRequest)) {
            return false;
        }
        JoinRoomRequest joinRoomRequest = (JoinRoomRequest) obj;
        if (Checks.valuesEqual(this.roomId, joinRoomRequest.roomId)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.roomId.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.concatToString(new StringBuilder("JoinRoom(id="), this.roomId, ")");
    }
}
