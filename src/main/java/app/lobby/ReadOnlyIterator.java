/*
 * Iterates over either a ReadOnlyList (kind 0) or an Object array (any other kind), keeping its
 * position in index. Removal is always rejected with UnsupportedOperationException.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator<Object>, ReadOnlyIterable {
    public int index;
    public final int kind;
    public final Object source;

    public ReadOnlyIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                // Compares against the list's current size, so elements added during iteration are
                // still reached.
                return this.index < ((ReadOnlyList) this.source).size();
            default:
                return this.index < ((Object[]) this.source).length;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int i = this.index;
                this.index = i + 1;
                return ((ReadOnlyList) this.source).get(i);
            default:
                try {
                    // Increments first and catches the overflow, instead of checking bounds first.
                    return ((Object[]) this.source)[this.index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Undoes the increment, so index stays at the array length and further calls
                    // keep failing the same way.
                    this.index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
