/*
 * A single shared empty list: size is 0 and get throws for any index. As an AbstractList it throws
 * UnsupportedOperationException on add or set.
 */
package app.lobby;

import java.util.AbstractList;
import java.util.RandomAccess;

/** The empty, read-only list a new deal starts with. */
public final class NoItemsList extends AbstractList implements RandomAccess {
    public static final NoItemsList INSTANCE = new NoItemsList();

    private NoItemsList() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
