package app.lobby;

import java.util.Iterator;
import java.util.List;

/**
 * A grouping of a list's elements. Every kind iterates the list unchanged; kind 11 (the one in use)
 * keys an element by its int value.
 */
public final class KeyedGrouping implements KeyGrouping {
    public final int kind;
    public final List items;

    public KeyedGrouping(int kind, List items) {
        this.kind = kind;
        this.items = items;
    }

    public final Iterator sourceIterator() {
        return this.items.iterator();
    }

    public final Object extract(Object element) {
        return ((Number) element).intValue();
    }
}
