/*
 * Reverse-order view of delegate that holds no elements of its own. Every read, write and removal
 * goes through mirrored, which checks the view index and maps i to size - 1 - i. Insertion uses
 * its own mapping because insert positions run one past the end. Size and clear pass straight
 * through, and iterators walk this view.
 */
package app.lobby;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A changeable view of delegate in reverse order: index 0 is delegate's last element, and writes
 * go through to delegate at the mirrored position.
 */
public final class DelegatingList extends AbstractList {
    public final List delegate;

    public DelegatingList(List delegate) {
        this.delegate = delegate;
    }

    // The delegate index of a view index, for reads and removals.
    private int mirrored(int index) {
        // With size 4, last is 3, so view index 0 reaches delegate index 3 and view index 3
        // reaches delegate index 0. On an empty delegate, last is -1 and every index throws.
        int last = this.delegate.size() - 1;
        if (index < 0 || index > last) {
            throw new IndexOutOfBoundsException("Element index " + index + " must be in range [0.." + last + "].");
        }
        return last - index;
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    @Override
    public final Object get(int index) {
        return this.delegate.get(mirrored(index));
    }

    @Override
    public final Object set(int index, Object element) {
        return this.delegate.set(mirrored(index), element);
    }

    @Override
    public final void add(int index, Object element) {
        // Insert positions run from 0 to size. View position p becomes delegate position size - p,
        // so for size 3, add(3, x) goes to delegate index 0.
        int size = this.delegate.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Position index " + index + " must be in range [0.." + size + "].");
        }
        // AbstractList's add(x) calls add(size(), x), so appending to this view puts x at the
        // front of delegate.
        this.delegate.add(size - index, element);
    }

    @Override
    public final Object remove(int index) {
        return this.delegate.remove(mirrored(index));
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final Iterator iterator() {
        // Iterators read through this list, so they yield delegate's elements from last to first.
        return new ReversibleListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator() {
        return new ReversibleListIterator(this, 0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        return new ReversibleListIterator(this, index);
    }
}
