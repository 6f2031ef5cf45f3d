/*
 * Immutable event describing a created room: code, game type, player count, deck count and entry
 * beans, with value equality. roomCode and game must be non-null.
 */
package app.lobby;

public final class RoomCreatedEvent implements Marker {
    public final String roomCode;
    public final GameType game;
    public final int playerCount;
    public final int deckCount;
    public final int entryBeans;

    public RoomCreatedEvent(String roomCode, GameType game, int playerCount, int deckCount, int entryBeans) {
        GameUtils.checkParameterNotNull(roomCode, "roomCode");
        GameUtils.checkParameterNotNull(game, "game");
        this.roomCode = roomCode;
        this.game = game;
        this.playerCount = playerCount;
        this.deckCount = deckCount;
        this.entryBeans = entryBeans;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RoomCreatedEvent)) return false;
        RoomCreatedEvent that = (RoomCreatedEvent) other;
        if (!GameUtils.valuesEqual(roomCode, that.roomCode)) return false;
        // game is compared by reference.
        if (game != that.game) return false;
        if (playerCount != that.playerCount) return false;
        if (deckCount != that.deckCount) return false;
        if (entryBeans != that.entryBeans) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The fixed round count is hashed as a constant, so the hash still depends only on the
        // fields that equals compares.
        int result = roomCode.hashCode();
        result = 31 * result + game.hashCode();
        result = 31 * result + playerCount;
        result = 31 * result + 8;   // rounds, fixed at 8
        result = 31 * result + deckCount;
        result = 31 * result + entryBeans;
        return result;
    }

    @Override
    public final String toString() {
        return "Created(roomCode=" + roomCode + ", game=" + game + ", players=" + playerCount
                + ", rounds=8, deckCount=" + deckCount + ", entryBeans=" + entryBeans + ")";
    }
}
