package app.lobby;

import java.util.List;

/**
 * The deck count of a Xinhua Bomb room: two or three decks.
 */
public enum BombVariant {
    TWO_DECKS(2),
    THREE_DECKS(3);

    public static final List entries = new EnumList(values());
    public final int decks;

    BombVariant(int decks) {
        this.decks = decks;
    }
}
