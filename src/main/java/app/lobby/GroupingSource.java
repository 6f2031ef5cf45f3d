package app.lobby;

import java.util.Iterator;
import java.util.List;

/**
 * Elements to count by a key: kind 8 groups run-fast cards by rank; other kinds group elements
 * by themselves.
 */
public final class GroupingSource implements TileIterable, KeyGrouping {
    public final int kind;
    public final List source;

    public GroupingSource(int kind, List source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return source.iterator();
    }

    @Override
    public Iterator sourceIterator() {
        return source.iterator();
    }

    @Override
    public Object extract(Object element) {
        return kind == 8 ? ((RunFastCard) element).rank : element;
    }
}
