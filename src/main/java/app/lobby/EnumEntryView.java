package app.lobby;

/** A read-only view of an enum's entries, iterated in declaration order. */
public class EnumEntryView extends EnumEntryList {
    public EnumEntryView(Object[] entries) {
        super(entries);
    }
}
