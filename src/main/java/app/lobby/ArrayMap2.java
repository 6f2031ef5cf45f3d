/*
 * A Map built on ArrayMapBase's parallel hash and key/value arrays. It starts empty or as a copy
 * of another ArrayMapBase, and putAll reserves room before inserting. Its collection views are
 * created lazily and cached in one shared MapCollections holder.
 */
package app.lobby;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap2
extends ArrayMapBase
implements Map {
    public MapCollections collections;

    public ArrayMap2() {
    }

    /**
     * Copies another map: if the newly allocated map is still empty, the arrays are copied in
     * bulk; otherwise each entry goes back in through put.
     */
    public ArrayMap2(ArrayMapBase arrayMapBase) {
        int count = arrayMapBase.size;
        this.allocate(count);
        if (this.size == 0) {
            if (count > 0) {
                System.arraycopy(arrayMapBase.hashes, 0, this.hashes, 0, count);
                // Keys and values share one array at two slots per entry, so three entries copy 6
                // array slots but only 3 hashes.
                System.arraycopy(arrayMapBase.array, 0, this.array, 0, count << 1);
                this.size = count;
            }
            return;
        }
        for (int i = 0; i < count; ++i) {
            this.put(arrayMapBase.keyAt(i), arrayMapBase.valueAt(i));
        }
    }

    public ArrayMap2(int capacity) {
        super(0);
    }

    @Override
    public final Set entrySet() {
        // The holder and each view are created on the first call, and the same instance is
        // returned on later calls.
        if (this.collections == null) {
            this.collections = new MapCollections(0, this);
        }
        MapCollections mapCollections = this.collections;
        if (mapCollections.keySet == null) {
            mapCollections.keySet = new MapCollectionView(mapCollections, 0);
        }
        return mapCollections.keySet;
    }

    @Override
    public final Set keySet() {
        if (this.collections == null) {
            this.collections = new MapCollections(0, this);
        }
        MapCollections mapCollections = this.collections;
        if (mapCollections.values == null) {
            mapCollections.values = new MapCollectionView(mapCollections, 1);
        }
        return mapCollections.values;
    }

    @Override
    public final void putAll(Map map) {
        int currentSize = this.size;
        // Room for the current and incoming entries is reserved first, for example 4 + 3 = 7, so
        // the puts below need not grow the arrays one step at a time.
        this.allocate(map.size() + currentSize);
        for (Object item : map.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            this.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        if (this.collections == null) {
            this.collections = new MapCollections(0, this);
        }
        MapCollections mapCollections = this.collections;
        if (mapCollections.entrySet == null) {
            mapCollections.entrySet = new ObjectCollectionView(mapCollections);
        }
        return mapCollections.entrySet;
    }
}
