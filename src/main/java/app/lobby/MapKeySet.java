/*
 * Presents the keys of an ArrayMap as a Set: size, lookups, add, remove, clear and iteration go
 * straight to the backing map, so edits through the set show up in the map and the other way
 * round. The bulk operations first ask the map to confirm it is mutable, then run the superclass's
 * generic loop over the given collection.
 */
package app.lobby;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends AbstractSizedSet implements Serializable {
    /**
     * One shared instance over ArrayMap.EMPTY.
     */
    public static final MapKeySet EMPTY = new MapKeySet(ArrayMap.EMPTY);
    public final ArrayMap backing;

    public MapKeySet(ArrayMap backing) {
        Checks.checkParameterNotNull(backing, "backing");
        this.backing = backing;
    }

    @Override
    public final int count() {
        return this.backing.size;
    }

    @Override
    public final boolean add(Object obj) {
        // A non-negative result from addKey counts as success.
        return this.backing.addKey(obj) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        Checks.checkParameterNotNull(collection, "elements");
        // The check runs before delegating, so it applies even to an empty collection, where the
        // superclass loop would touch nothing.
        this.backing.checkIsMutable();
        return super.addAll(collection);
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.backing.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        ArrayMap arrayMap = this.backing;
        arrayMap.getClass();
        return new MapIterator(arrayMap, 1);
    }

    @Override
    public final boolean remove(Object obj) {
        ArrayMap arrayMap = this.backing;
        arrayMap.checkIsMutable();
        // An absent key gives a negative index, and the method returns false with the map
        // untouched; mutability is checked even in that case.
        int iIndexOfKey = arrayMap.indexOfKey(obj);
        if (iIndexOfKey >= 0) {
            arrayMap.removeAt(iIndexOfKey);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        Checks.checkParameterNotNull(collection, "elements");
        this.backing.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        Checks.checkParameterNotNull(collection, "elements");
        this.backing.checkIsMutable();
        return super.retainAll(collection);
    }
}
