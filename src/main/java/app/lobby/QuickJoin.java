package app.lobby;

public final class QuickJoin implements LobbyAction {
    public final GameType game;
    public final String roomCode;

    /**
     * game must not be null. roomCode may be null.
     */
    public QuickJoin(String roomCode, GameType gameType) {
        GameUtils.checkParameterNotNull(gameType, "game");
        this.game = gameType;
        this.roomCode = roomCode;
    }

    public String toString() {
        return "QuickJoin(game=" + this.game + ", roomCode=" + this.roomCode + ')';
    }

    /**
     * A null room code hashes as 0. equals treats two null codes as equal and compares game with
     * !=, by reference.
     */
    public int hashCode() {
        return (this.game.hashCode() * 31) + (this.roomCode == null ? 0 : this.roomCode.hashCode());
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuickJoin)) {
            return false;
        }
        QuickJoin quickJoin = (QuickJoin) other;
        if (this.game != quickJoin.game) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.roomCode, quickJoin.roomCode)) {
            return false;
        }
        return true;
    }

    /**
     * The club room a quick join recommends for a game: the player's own room first; otherwise an
     * open room with a free seat, for Xinhua Bomb preferring the saved deck count, then the room
     * with the most players waiting. Null when no room fits.
     */
    public static ClubQuickTarget pickRoom(java.util.List rooms, MenuEntry game, Integer savedDeck) {
        ClubQuickTarget best = null;
        for (Object item : rooms) {
            ClubQuickTarget room = (ClubQuickTarget) item;
            if (room.game != game) continue;
            if (room.own) return room;
            if (!room.waiting || room.count >= room.capacity) continue;
            if (best == null || rank(room, game, savedDeck) > rank(best, game, savedDeck)) best = room;
        }
        return best;
    }

    private static int rank(ClubQuickTarget room, MenuEntry game, Integer savedDeck) {
        boolean deckMatches = game != MenuEntry.BOMB || savedDeck == null || savedDeck.intValue() == room.deck;
        return (deckMatches ? 100 : 0) + room.count;
    }
}
