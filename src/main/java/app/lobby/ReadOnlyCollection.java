/*
 * Read-only collection operations built only on a subclass's getSize and iterator. Every query
 * either reads getSize or walks the iterator, and every mutator is final and throws, so a subclass
 * cannot make the collection writable again. getSize and iterator must agree on the element count,
 * because both toArray forms size their array by getSize and then fill it from the iterator.
 */
package app.lobby;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * A collection whose mutators all throw UnsupportedOperationException. Subclasses give getSize
 * and iterator; the rest is built on those two.
 */
public abstract class ReadOnlyCollection implements Collection {
    public abstract int getSize();

    @Override
    public abstract Iterator iterator();

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public boolean isEmpty() {
        return getSize() == 0;
    }

    @Override
    public boolean contains(Object element) {
        // This is a linear scan that compares each item with GameUtils.valuesEqual. containsAll
        // repeats the scan for each argument element.
        for (Object item : this) {
            if (GameUtils.valuesEqual(item, element)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection elements) {
        for (Object element : elements) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object[] toArray() {
        // The array is sized from getSize. An iterator that yields more items runs past the end
        // with ArrayIndexOutOfBoundsException, and one that yields fewer leaves trailing nulls.
        Object[] array = new Object[getSize()];
        int index = 0;
        for (Object item : this) {
            array[index++] = item;
        }
        return array;
    }

    @Override
    public Object[] toArray(Object[] array) {
        int size = getSize();
        // The caller's array is filled in place when it is long enough. Otherwise a new array is
        // made with the same component type and exactly size slots, so a String[] argument yields
        // a String[].
        Object[] result = array.length >= size ? array : (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        int index = 0;
        for (Object item : this) {
            result[index++] = item;
        }
        // When the array is longer than size, the slot just after the last item is set to null to
        // mark the end. For example, size 3 in an array of 5 nulls index 3 and leaves index 4 as
        // it was.
        if (result.length > size) {
            result[size] = null;
        }
        return result;
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll(Collection elements) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /** [a, b, c]; the collection itself inside shows as (this Collection). */
    @Override
    public String toString() {
        return Lists.joinToString(this, ", ", "[", "]", new StringFormatter(0, this), 0);
    }
}
