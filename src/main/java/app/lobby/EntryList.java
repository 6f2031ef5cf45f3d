package app.lobby;

/** The entries of a card enum (suits, ranks) as a read-only list, in declaration order. */
public final class EntryList extends EnumEntryList {
    public EntryList(Object[] entries) {
        super(entries);
    }
}
