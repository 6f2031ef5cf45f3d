/*
 * ListIterator that walks a list backwards by swapping each direction of an underlying iterator:
 * next reads previous, hasNext asks hasPrevious, and indices are mirrored against the last index.
 * Mode 0 wraps a DelegatingList and passes add, remove and set through to it. Mode 1 wraps a
 * ListWrapper and rejects every change with UnsupportedOperationException.
 */
package app.lobby;

import java.util.ListIterator;

public final class ReversibleListIterator implements ListIterator, Marker18 {
    public final int mode;
    public final Object source;
    public final ListIterator delegate;

    public ReversibleListIterator(ListWrapper listWrapper, int i) {
        this.mode = 1;
        this.source = listWrapper;
        // Lists.reversePosition translates the requested start index, so the backing iterator
        // begins at the mirrored position.
        this.delegate = listWrapper.items.listIterator(Lists.reversePosition(i, listWrapper));
    }

    public ReversibleListIterator(DelegatingList delegatingList, int i) {
        this.mode = 0;
        this.source = delegatingList;
        this.delegate = delegatingList.delegate.listIterator(Lists.reversePosition(i, delegatingList));
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.delegate.hasPrevious();
            default:
                return this.delegate.hasPrevious();
        }
    }

    @Override
    public final boolean hasPrevious() {
        switch (this.mode) {
            case 0:
                return this.delegate.hasNext();
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.mode) {
            case 0:
                return this.delegate.previous();
            default:
                return this.delegate.previous();
        }
    }

    @Override
    public final int nextIndex() {
        switch (this.mode) {
            case 0:
                // Mirrored index: with last index 4 and a backing previousIndex of 3, the reversed
                // nextIndex is 4 - 3 = 1.
                return CollectionUtilsKt.lastIndex((DelegatingList) this.source) - this.delegate.previousIndex();
            default:
                return CollectionUtilsKt.lastIndex((ListWrapper) this.source) - this.delegate.previousIndex();
        }
    }

    @Override
    public final Object previous() {
        switch (this.mode) {
            case 0:
                return this.delegate.next();
            default:
                return this.delegate.next();
        }
    }

    @Override
    public final int previousIndex() {
        switch (this.mode) {
            case 0:
                // At the end of a five-element backing list, nextIndex is 5, so the reversed
                // previousIndex is 4 - 5 = -1, as a fresh iterator should report.
                return CollectionUtilsKt.lastIndex((DelegatingList) this.source) - this.delegate.nextIndex();
            default:
                return CollectionUtilsKt.lastIndex((ListWrapper) this.source) - this.delegate.nextIndex();
        }
    }

    @Override
    public final void add(Object obj) {
        switch (this.mode) {
            case 0:
                ListIterator listIterator = this.delegate;
                // The backing add leaves its cursor after the new element, and stepping back once
                // puts the cursor before it. In reversed order the element then sits before the
                // cursor, so the next previous() returns it, as ListIterator.add requires.
                listIterator.add(obj);
                listIterator.previous();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                this.delegate.remove();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @Override
    public final void set(Object obj) {
        switch (this.mode) {
            case 0:
                this.delegate.set(obj);
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
