/*
 * Presents an ArrayList as a read-only list in which get maps each index through
 * Lists.reverseIndex. Its iterators are ReversibleListIterator instances starting at the requested
 * index. The list is held by reference, so later changes to it show through the wrapper.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class ListWrapper extends ReadOnlyList {
    public final ArrayList items;

    @Override
    public Iterator iterator() {
        return new ReversibleListIterator(this, 0);
    }

    @Override
    public ListIterator listIterator() {
        return new ReversibleListIterator(this, 0);
    }

    @Override
    public ListIterator listIterator(int index) {
        return new ReversibleListIterator(this, index);
    }

    public ListWrapper(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object get(int index) {
        // The index is translated by Lists.reverseIndex against this wrapper's size before reading
        // the backing list.
        return items.get(Lists.reverseIndex(index, this));
    }

}
