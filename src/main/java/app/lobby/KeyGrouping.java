package app.lobby;

import java.util.Iterator;

/** A source of elements and the key each one is grouped by (the element itself unless overridden). */
public interface KeyGrouping {
    Iterator sourceIterator();

    default Object extract(Object element) {
        return element;
    }
}
