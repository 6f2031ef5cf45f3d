package app.lobby;

/**
 * The stake of a room. {@code code} is what the server takes and sends as "level"; {@code id} is
 * the name used in local room keys. HALF_YUAN is the default of rooms that name no level.
 */
public enum RoomLevel {
    HALF_YUAN("half", "5毛"),
    ONE_YUAN("one", "1元"),
    FIVE_YUAN("five", "5元"),
    TEN_YUAN("ten", "10元");

    public static final RoomLevelList ENTRIES = new RoomLevelList(values());
    public static final EnumEntryView ALL = new EnumEntryView(values());

    public final String id;
    public final String code;
    /** The level as the lobby names it ("5毛", "1元" ...). */
    public final String label;

    RoomLevel(String id, String code) {
        this.id = id;
        this.code = code;
        this.label = code;
    }

    /** The level the server names by code, HALF_YUAN when it is missing or unknown. */
    public static RoomLevel fromCode(String code) {
        for (RoomLevel level : values()) {
            if (level.code.equals(code) || level.id.equals(code)) return level;
        }
        return HALF_YUAN;
    }
}
