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
}
