/*
 * Iterates an ArrayMap in one of three modes chosen by kind: 0 yields an entry view per slot, 1
 * yields keys, and any other value yields values. It records the map's modCount at construction so
 * checkForComodification can compare against it, and calls advanceToValid in the constructor and
 * after every step to settle position for the next call.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator extends ViewTagIterator implements Iterator, Marker18 {
    /**
     * Fixed for the iterator's life; selects which of the three branches next takes.
     */
    public final int kind;

    public MapIterator(ArrayMap map, int kind) {
        super(0);
        this.kind = kind;
        GameUtils.checkParameterNotNull(map, "map");
        backing = map;
        lastReturned = -1;
        modCount = map.modCount;
        advanceToValid();
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0: {
                checkForComodification();
                int i = position;
                ArrayMap map = (ArrayMap) backing;
                if (i >= map.length) {
                    throw new NoSuchElementException();
                }
                // Position and lastReturned are both updated before the element is read, so
                // lastReturned names the slot being handed out.
                position = i + 1;
                lastReturned = i;
                MapEntryView entry = new MapEntryView(map, i);
                advanceToValid();
                return entry;
            }
            case 1: {
                checkForComodification();
                int i = position;
                ArrayMap map = (ArrayMap) backing;
                if (i >= map.length) {
                    throw new NoSuchElementException();
                }
                position = i + 1;
                lastReturned = i;
                Object value = map.keysArray[i];
                advanceToValid();
                return value;
            }
            default: {
                checkForComodification();
                int i = position;
                ArrayMap map = (ArrayMap) backing;
                if (i >= map.length) {
                    throw new NoSuchElementException();
                }
                position = i + 1;
                lastReturned = i;
                Object[] values = map.valuesArray;
                GameUtils.requireNotNull(values);
                // Indexed by lastReturned, which equals i at this point.
                Object key = values[lastReturned];
                advanceToValid();
                return key;
            }
        }
    }
}
