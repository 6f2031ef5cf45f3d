/*
 * Lets shared collection-view code work over either an ArrayMap2 (mode 0) or an ArraySet (any
 * other mode). Each accessor switches on mode and casts the stored object. The map keeps keys and
 * values interleaved in one array, so entry access takes an index plus an offset. The keySet,
 * values and entrySet fields hold view objects for that code.
 */
package app.lobby;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

public final class MapCollections {
    public MapCollectionView keySet;
    public MapCollectionView values;
    public ObjectCollectionView entrySet;
    public final int mode;
    public final Object map;

    public MapCollections(int mode, Object map) {
        this.mode = mode;
        this.map = map;
    }

    /**
     * Set equality by the Set contract: the same size and containsAll. A set that throws
     * NullPointerException or ClassCastException during lookup counts as not equal.
     */
    public static boolean equalsSetHelper(Set set, Object object) {
        boolean z = true;
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            Set set2 = (Set) object;
            try {
                if (set.size() != set2.size() || !set.containsAll(set2)) {
                    z = false;
                }
                return z;
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
        return false;
    }

    public final void clear2() {
        switch (this.mode) {
            case 0:
                ((ArrayMap2) this.map).clear();
                return;
            default:
                ((ArraySet) this.map).clear();
                return;
        }
    }

    /**
     * In the map, entry index has its key at 2*index and its value at 2*index+1, so offset 0 reads
     * the key and 1 reads the value. For example, index 3 with offset 1 reads slot 7. The set
     * ignores offset.
     */
    public final Object getEntry(int index, int offset) {
        switch (mode) {
            case 0:
                return ((ArrayMap2) map).array[(index << 1) + offset];
            default:
                return ((ArraySet) map).values[index];
        }
    }

    /**
     * Only map mode has a Map view; set mode throws UnsupportedOperationException.
     */
    public final Map getMap() {
        switch (this.mode) {
            case 0:
                return (ArrayMap2) this.map;
            default:
                throw new UnsupportedOperationException("not a map");
        }
    }

    public final int getSize() {
        switch (this.mode) {
            case 0:
                return ((ArrayMap2) this.map).size;
            default:
                return ((ArraySet) this.map).count;
        }
    }

    public final int indexOfKey(Object key) {
        switch (this.mode) {
            case 0:
                return ((ArrayMap2) this.map).indexOfKey(key);
            default:
                return ((ArraySet) this.map).indexOf(key);
        }
    }

    /**
     * In set mode a value lookup is the same as a key lookup, since each element is its own value.
     */
    public final int indexOfValue(Object object) {
        switch (this.mode) {
            case 0:
                return ((ArrayMap2) this.map).indexOfValue(object);
            default:
                return ((ArraySet) this.map).indexOf(object);
        }
    }

    public final void removeAt(int i) {
        switch (this.mode) {
            case 0:
                ((ArrayMap2) this.map).removeAt(i);
                return;
            default:
                ((ArraySet) this.map).removeAt(i);
                return;
        }
    }

    /**
     * Follows Collection.toArray(T[]): a too-small array is replaced by a new one of the same
     * component type, and a larger one gets null right after the last element. For example, size 2
     * into a length-4 array fills slots 0 and 1, nulls slot 2 and leaves slot 3 untouched.
     */
    public final Object[] toArray(int i, Object[] objArr) {
        int size = getSize();
        if (objArr.length < size) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        }
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i2] = getEntry(i2, i);
        }
        if (objArr.length > size) {
            objArr[size] = null;
        }
        return objArr;
    }
}
