/*
 * Value object holding a chosen GameType; equality and hash depend only on the game, and the
 * constructor rejects null.
 */
package app.lobby;

public final class SelectGame implements Marker14 {
    public final GameType game;

    public SelectGame(GameType game) {
        GameUtils.checkParameterNotNull(game, "game");
        this.game = game;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SelectGame)) {
            return false;
        }
        return this.game == ((SelectGame) other).game;
    }

    public final int hashCode() {
        return this.game.hashCode();
    }

    public final String toString() {
        return "SelectGame(game=" + this.game + ")";
    }
}
