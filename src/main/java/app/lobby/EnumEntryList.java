package app.lobby;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The entries of an enum as a read-only list, in declaration order. */
public class EnumEntryList extends AbstractList implements RandomAccess {
    public final Object[] entries;

    public EnumEntryList(Object[] entries) {
        this.entries = entries;
    }

    @Override
    public Object get(int index) {
        return this.entries[index];
    }

    @Override
    public int size() {
        return this.entries.length;
    }
}
