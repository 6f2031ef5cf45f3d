package app.lobby;

/**
 * Game type paired with a deck count. Equality covers both fields.
 */
public final class GameChoice {
    public final GameType game;
    public final int decks;

    public GameChoice(GameType game, int decks) {
        GameUtils.checkParameterNotNull(game, "game");
        this.game = game;
        this.decks = decks;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof GameChoice)) {
                return false;
            }
            GameChoice gameChoice = (GameChoice) object;
            // game is compared by reference, so equal choices must share the same GameType
            // instance.
            if (this.game != gameChoice.game) {
                return false;
            }
            if (this.decks != gameChoice.decks) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.game.hashCode() * 31) + Integer.hashCode(this.decks);
    }

    @Override
    public final String toString() {
        return "GameChoice(game=" + this.game + ", decks=" + this.decks + ")";
    }
}
