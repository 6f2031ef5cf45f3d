/*
 * Immutable pairing of a menu game with a deck count that yields its display name and bet choices.
 * Equality and hashing use both fields, so it can serve as a map key.
 */
package app.lobby;

import java.util.List;

public final class RegisterVariant {

    public final MenuEntry game;

    public final int decks;

    public RegisterVariant(MenuEntry menuModel) {
        this.game = menuModel;
        // Defaults to three decks, so a BOMB built here shows the three-deck label.
        this.decks = 3;
    }

    public final String getDisplayName() {
        if (this.game == MenuEntry.BOMB) {
            // Only 2 selects the two-deck label; 3 or any other count gives the three-deck one.
            return this.decks == 2 ? "二副炸弹" : "三副炸弹";
        }
        return this.game.label;
    }

    public final List getBetOptions() {
        return this.game == MenuEntry.BOMB
                ? CollectionUtils.listOf(new Integer[]{50, 100, 200, 500})
                : CollectionUtils.listOf(new Integer[]{5, 10, 20, 50});
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegisterVariant)) {
            return false;
        }
        RegisterVariant registerVariant = (RegisterVariant) obj;
        return this.game == registerVariant.game && this.decks == registerVariant.decks;
    }

    public final int hashCode() {
        // Computes game.hashCode()*31 + decks, matching the two fields equals compares.
        return Integer.hashCode(this.decks) + (this.game.hashCode() * 31);
    }

    public final String toString() {
        return "RegisterVariant(game=" + this.game + ", decks=" + this.decks + ")";
    }

    public RegisterVariant(MenuEntry menuModel, int decks) {
        this.game = menuModel;
        this.decks = decks;
    }
}
