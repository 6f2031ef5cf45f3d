/*
 * Looks the key up once and throws NoSuchElementException only when the map lacks it; a key mapped
 * to null still returns null.
 */
package app.lobby;

import java.util.Map;
import java.util.NoSuchElementException;

/** A map value that must be present. */
public final class MapLookup {
    private MapLookup() {
    }

    public static Object getValue(Map map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) throw new NoSuchElementException("Key " + key + " is missing in the map.");
        return value;
    }
}
