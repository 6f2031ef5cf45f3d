/*
 * Collection view over the values (column 1) of a MapCollections, with reads and removals passing
 * straight through to that map. Lookups use indexOfValue, iteration uses a RangeIterator on the
 * same column, and both add methods throw UnsupportedOperationException.
 */
package app.lobby;

import java.util.Collection;
import java.util.Iterator;

// 角色：对象集合包装视图
public final class ObjectCollectionView implements Collection {

    public final MapCollections source;

    public ObjectCollectionView(MapCollections mapCollections) {
        this.source = mapCollections;
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.source.clear2();
    }

    @Override
    public final boolean contains(Object obj) {
        // Membership is an index search over the values; a negative index means the value is
        // absent.
        return this.source.indexOfValue(obj) >= 0;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // Stops at the first missing element; an empty argument gives true.
        Iterator<Object> it = collection.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return this.source.getSize() == 0;
    }

    @Override
    public final Iterator iterator() {
        return new RangeIterator(this.source, 1);
    }

    @Override
    public final boolean remove(Object obj) {
        // Removes only the entry at the first matching index, and returns false if there is none.
        MapCollections mapCollections = this.source;
        int i_indexOfValue = mapCollections.indexOfValue(obj);
        if (i_indexOfValue < 0) {
            return false;
        }
        mapCollections.removeAt(i_indexOfValue);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        MapCollections mapCollections = this.source;
        int size = mapCollections.getSize();
        boolean z = false;
        // removeAt shifts later entries down, so i and size step back to recheck the same index.
        // With values a, b, c and argument {b}, b is removed at i=1, then c is examined at i=1
        // again.
        for (int i = 0; i < size; i++) {
            if (collection.contains(mapCollections.getEntry(i, 1))) {
                mapCollections.removeAt(i);
                i--;
                size--;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final boolean retainAll(Collection collection) {
        MapCollections mapCollections = this.source;
        int size = mapCollections.getSize();
        boolean z = false;
        for (int i = 0; i < size; i++) {
            // Same shifting walk as removeAll with the test inverted: values missing from the
            // argument are removed.
            if (!collection.contains(mapCollections.getEntry(i, 1))) {
                mapCollections.removeAt(i);
                i--;
                size--;
                z = true;
            }
        }
        return z;
    }

    @Override
    public final int size() {
        return this.source.getSize();
    }

    @Override
    public final Object[] toArray() {
        MapCollections mapCollections = this.source;
        int size = mapCollections.getSize();
        // Copies the values in index order into a new array of the current size.
        Object[] objArr = new Object[size];
        for (int i = 0; i < size; i++) {
            objArr[i] = mapCollections.getEntry(i, 1);
        }
        return objArr;
    }

    @Override
    public final Object[] toArray(Object[] objArr) {
        return this.source.toArray(1, objArr);
    }
}
