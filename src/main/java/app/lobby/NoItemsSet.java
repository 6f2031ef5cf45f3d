package app.lobby;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** The empty, read-only set a new deal starts with. */
public final class NoItemsSet extends AbstractSet {
    public static final NoItemsSet INSTANCE = new NoItemsSet();

    private NoItemsSet() {
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
