/*
 * A bidirectional cursor over a ReadOnlyList. index holds the position just before the next
 * element, and previous steps it back and reads the element through get on the list. set and add
 * always throw.
 */
package app.lobby;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * The list iterator of a read-only list: walks both ways from a start index; set and add are
 * not supported.
 */
public final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator<Object> {
    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        super(0, list);
        int size = list.size();
        // index may equal size, which places the cursor after the last element. Any value outside
        // 0 to size throws IndexOutOfBoundsException, and the message reports both numbers.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        this.index = index;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // The index is decremented before the read, so previous returns the element just left of
        // the cursor. At index 2 it returns get(1) and leaves the index at 1, and previousIndex
        // then reports 0.
        this.index--;
        return ((ReadOnlyList) this.source).get(this.index);
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
