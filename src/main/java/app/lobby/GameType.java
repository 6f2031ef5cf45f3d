package app.lobby;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The games of the lobby, in the order their ordinals are used (room code prefixes, preference
 * files). key is the name the server uses for the game; BOMB seats 4, the others 2. Mahjong is
 * played against robots only, so it has no online rooms.
 */
public enum GameType {
    BOMB("bomb", 4, 0xFFE0523E),
    MAHJONG("mahjong", 2, 0xFFC83C3C),
    RUN_FAST("runFast", 2, 0xFF3896E6),
    WORD_CARDS("wordCards", 2, 0xFF3CAA6E);

    /** Every game, in declaration order. */
    public static final EnumEntryList ALL = new EnumEntryList(values());
    public static final EnumList entries = new EnumList(values());
    /** The games with online rooms: the lobby has loaded once all of them have. */
    public static final Set<GameType> allTypes = Collections.unmodifiableSet(EnumSet.of(BOMB, RUN_FAST, WORD_CARDS));

    public final String key;
    public final String id;
    public final int seatCount;
    /** The game's accent colour (opaque ARGB), used for its lobby marks. */
    public final int color;

    GameType(String key, int seatCount, int color) {
        this.key = key;
        this.id = key;
        this.seatCount = seatCount;
        this.color = color;
    }

    /** The game's name as the lobby menu shows it. */
    public final String getTitle() {
        return MenuEntry.valueOf(name()).label;
    }

    public final String key() {
        return this.key;
    }

    public final String getId() {
        return this.id;
    }

    public final boolean isRoomBased() {
        return allTypes.contains(this);
    }

    /** Every game has its own table skin to load ahead. */
    public final boolean supportsPreload() {
        return true;
    }
}
