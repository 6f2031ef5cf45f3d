package app.lobby;

import java.util.RandomAccess;

/** The entries of an enum as a read-only list, in declaration order; it walks with a ReadOnlyIterator. */
public class EnumEntryList extends ReadOnlyList implements RandomAccess {
    public final Object[] entries;

    public EnumEntryList(Object[] entries) {
        this.entries = entries;
    }

    @Override
    public Object get(int index) {
        return this.entries[index];
    }

    @Override
    public int getSize() {
        return this.entries.length;
    }
}
