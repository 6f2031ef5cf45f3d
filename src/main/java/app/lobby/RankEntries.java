package app.lobby;

/** The run-fast ranks as a read-only list, lowest first (Rank.entries). */
public final class RankEntries extends EnumEntryList {
    public RankEntries(Object[] entries) {
        super(entries);
    }
}
