/*
 * A live Map.Entry for slot index of an ArrayMap. Reads and writes go straight to the map's
 * keysArray and valuesArray, not to copies. equals and hashCode follow the Map.Entry contract, so
 * the view equals any entry with an equal key and value. The index must stay within both arrays,
 * since nothing here checks it.
 */
package app.lobby;

import java.util.Map;

public final class MapEntryView implements Map.Entry, Marker18 {

    public final int index;
    public final ArrayMap map;

    public MapEntryView(ArrayMap arrayMap, int i) {
        GameUtils.checkParameterNotNull(arrayMap, "map");
        this.map = arrayMap;
        this.index = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (GameUtils.valuesEqual(entry.getKey(), getKey()) && GameUtils.valuesEqual(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.map.keysArray[this.index];
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        Object[] objArr = this.map.valuesArray;
        // Reading a value requires the values array to exist; the map may not have allocated it
        // yet.
        GameUtils.requireNotNull(objArr);
        return objArr[this.index];
    }

    @Override
    public final int hashCode() {
        int hashCode;
        Object key = getKey();
        int valueHash = 0;
        if (key != null) {
            hashCode = key.hashCode();
        } else {
            hashCode = 0;
        }
        Object value = getValue();
        if (value != null) {
            valueHash = value.hashCode();
        }
        // Key hash XOR value hash, with null counting as 0, as Map.Entry specifies. Key "a" with a
        // null value hashes to "a".hashCode().
        return hashCode ^ valueHash;
    }

    @Override
    public final Object setValue(Object obj) {
        ArrayMap arrayMap = this.map;
        // Mutability is checked before the values array is touched.
        arrayMap.checkMutable();
        Object[] objArr = arrayMap.valuesArray;
        // The values array is allocated lazily, sized to keysArray so every key slot has a value
        // slot.
        if (objArr == null) {
            int length = arrayMap.keysArray.length;
            if (length >= 0) {
                objArr = new Object[length];
                arrayMap.valuesArray = objArr;
            } else {
                throw new IllegalArgumentException("capacity must be non-negative.");
            }
        }
        int i = this.index;
        Object obj2 = objArr[i];
        objArr[i] = obj;
        // Returns the value that was replaced, as Map.Entry.setValue does.
        return obj2;
    }

    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
