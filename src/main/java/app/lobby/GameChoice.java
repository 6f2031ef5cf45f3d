/*
 * Value object pairing a required GameType with a deck count. hashCode is the type hash times 31
 * plus the deck count, consistent with equals.
 */
package app.lobby;

public final class GameChoice {
    public final GameType type;
    public final int deckCount;

    public GameChoice(GameType game, int decks) {
        GameUtils.checkParameterNotNull(game, "game");
        this.type = game;
        this.deckCount = decks;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (!(object instanceof GameChoice)) {
                return false;
            }
            GameChoice gameChoice = (GameChoice) object;
            // type is compared with !=, that is by reference, not through equals.
            if (this.type != gameChoice.type) {
                return false;
            }
            if (this.deckCount != gameChoice.deckCount) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.type.hashCode() * 31) + Integer.hashCode(this.deckCount);
    }

    @Override
    public final String toString() {
        return "GameChoice(game=" + this.type + ", decks=" + this.deckCount + ")";
    }
}
