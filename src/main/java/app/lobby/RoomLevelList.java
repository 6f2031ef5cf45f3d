package app.lobby;

/** The room levels in order, from the cheapest; an index into it is a level's ordinal. */
public final class RoomLevelList extends EnumEntryList {
    public RoomLevelList(RoomLevel[] levels) {
        super(levels);
    }
}
