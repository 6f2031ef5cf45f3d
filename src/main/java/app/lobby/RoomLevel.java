package app.lobby;

/**
 * The stake of a room. {@code code} is what the server takes and sends as "level"; {@code id} is
 * the name used in local room keys. HALF_YUAN is the default of rooms that name no level.
 */
public enum RoomLevel {
    HALF_YUAN("half", "5毛", 50),
    ONE_YUAN("one", "1元", 100),
    TWO_YUAN("two", "2元", 200),
    FIVE_YUAN("five", "5元", 500);

    public static final RoomLevelList ENTRIES = new RoomLevelList(values());
    public static final EnumEntryView ALL = new EnumEntryView(values());

    public final String id;
    public final String code;
    /** The level as the lobby names it ("5毛", "1元" ...). */
    public final String label;
    /** The fish beans a room of this level takes to enter (RoomTiers.AMOUNTS). */
    public final int entryBeans;

    RoomLevel(String id, String code, int entryBeans) {
        this.id = id;
        this.code = code;
        this.label = code;
        this.entryBeans = entryBeans;
    }

    /** The level the server names by code, HALF_YUAN when it is missing or unknown. */
    public static RoomLevel fromCode(String code) {
        for (RoomLevel level : values()) {
            if (level.code.equals(code) || level.id.equals(code)) return level;
        }
        return HALF_YUAN;
    }
}
