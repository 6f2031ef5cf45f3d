package app.lobby;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The shared read-only empty list. Adding to it throws, so a list that is later filled must be
 * replaced, not appended to.
 */
public class NoItems extends AbstractList implements RandomAccess, Serializable {
    public static final NoItems INSTANCE = new NoItems();

    protected NoItems() {
    }

    @Override
    public final Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final String toString() {
        return "[]";
    }
}
