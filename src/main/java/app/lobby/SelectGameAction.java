/*
 * Action carrying the chosen menu entry; two actions are equal only when they hold the same
 * MenuEntry instance, not merely an equal one.
 */
package app.lobby;

public final class SelectGameAction implements ResultMarker {
    public final MenuEntry game;

    public SelectGameAction(MenuEntry game) {
        this.game = game;
    }

    public final boolean equals(Object other) {
        return this == other || ((other instanceof SelectGameAction) && this.game == ((SelectGameAction) other).game);
    }

    public final int hashCode() {
        return this.game.hashCode();
    }

    public final String toString() {
        return "SelectGame(game=" + this.game + ")";
    }
}
