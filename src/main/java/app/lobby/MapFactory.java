package app.lobby;

import java.util.LinkedHashMap;

/**
 * A map built from key-value entries, keeping their order; a later entry with the same key wins.
 */
public final class MapFactory {
    private MapFactory() {
    }

    public static LinkedHashMap mapOf(KeyValue[] entries) {
        LinkedHashMap map = new LinkedHashMap(entries.length * 4 / 3 + 1);
        for (KeyValue entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }
}
