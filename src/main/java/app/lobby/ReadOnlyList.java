/*
 * Gives subclasses a List that rejects every index-based mutation with
 * UnsupportedOperationException and derives search, equality and hashing from iteration. Iterators
 * and sublists are wrapper objects built over this list. equals and hashCode follow the
 * java.util.List contract, so an instance matches any List with the same elements in the same
 * order.
 */
package app.lobby;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends ReadOnlyCollection implements List {
    public final List subList(int fromIndex, int toIndex) {
        return new SubList(this, fromIndex, toIndex);
    }

    public ListIterator listIterator() {
        return new ReadOnlyListIterator(this, 0);
    }

    public ListIterator listIterator(int index) {
        return new ReadOnlyListIterator(this, index);
    }

    /**
     * These mutators are final and always throw, so a subclass cannot make the list writable
     * through them.
     */
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Any List of the same size with pairwise equal elements in order matches, whatever its class;
     * sizes are compared first, so otherIterator never runs out before ownIterator.
     */
    public final boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        } else if (!(obj instanceof List)) {
            return false;
        } else {
            Collection collection = (Collection) obj;
            GameUtils.checkParameterNotNull(collection, "other");
            if (size() == collection.size()) {
                Iterator otherIterator = collection.iterator();
                Iterator ownIterator = iterator();
                while (true) {
                    if (!ownIterator.hasNext()) {
                        equal = true;
                        break;
                    } else if (!GameUtils.valuesEqual(ownIterator.next(), otherIterator.next())) {
                        break;
                    }
                }
                return equal;
            }
            return false;
        }
    }

    /**
     * Applies the List hash rule, hash = 31 * hash + element hash starting from 1, with null
     * counting as 0; [null, null] gives 31 * 31 = 961.
     */
    public final int hashCode() {
        int hash = 1;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int shifted = hash * 31;
            if (next != null) {
                hash = next.hashCode();
            } else {
                hash = 0;
            }
            hash = shifted + hash;
        }
        return hash;
    }

    /**
     * Linear scan that returns the first matching position, or -1 when there is no match or the
     * list is empty.
     */
    public int indexOf(Object obj) {
        int index = 0;
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            if (GameUtils.valuesEqual(iterator.next(), obj)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public Iterator iterator() {
        return new ReadOnlyIterator(0, this);
    }

    /**
     * Walks backward from the end; after previous() returns the element at i, nextIndex() is i, so
     * searching [x, y, x] for x returns 2.
     */
    public int lastIndexOf(Object obj) {
        ListIterator listIterator = listIterator(size());
        while (listIterator.hasPrevious()) {
            if (GameUtils.valuesEqual(listIterator.previous(), obj)) {
                return listIterator.nextIndex();
            }
        }
        return -1;
    }

    public final Object remove(int index) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
