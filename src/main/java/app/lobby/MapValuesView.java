/*
 * Live Collection view of a BuilderMap's values. Reads, clear and removals act directly on the
 * backing map. add and addAll always throw UnsupportedOperationException, since a value cannot be
 * inserted without a key.
 */
package app.lobby;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection, TimedListener {
    public final BuilderMap backing;

    public MapValuesView(BuilderMap backing) {
        GameUtils.checkParameterNotNull(backing, "backing");
        this.backing = backing;
    }

    @Override
    public boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection elements) {
        GameUtils.checkParameterNotNull(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.backing.clear();
    }

    @Override
    public boolean contains(Object element) {
        return this.backing.containsValue(element);
    }

    @Override
    public boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public int size() {
        // Reads the map's size field directly; no copy is kept, so the view tracks later changes
        // to the map.
        return this.backing.size;
    }

    @Override
    public boolean remove(Object element) {
        // ensureMutable runs before the lookup, so even removing an absent value goes through that
        // check.
        this.backing.ensureMutable();
        int indexOf = this.backing.indexOf(element);
        if (indexOf < 0) {
            return false;
        }
        // Removes only the entry at the one index found. A value stored under several keys needs
        // one call per entry.
        this.backing.removeAt(indexOf);
        return true;
    }

    @Override
    public boolean removeAll(Collection elements) {
        GameUtils.checkParameterNotNull(elements, "elements");
        this.backing.ensureMutable();
        // AbstractCollection.removeAll walks iterator() and removes through the iterator, so the
        // BuilderMapIterator built below must support remove; retainAll works the same way.
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(Collection elements) {
        GameUtils.checkParameterNotNull(elements, "elements");
        this.backing.ensureMutable();
        return super.retainAll(elements);
    }

    @Override
    public Iterator iterator() {
        // A fresh iterator over the backing map on each call, created with mode 2.
        return new BuilderMapIterator(this.backing, 2);
    }
}
