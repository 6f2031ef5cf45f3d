package app.lobby;

import java.util.LinkedHashMap;

/**
 * Maps built from key-value pairs; a later pair with the same key wins.
 */
public final class PairMaps {
    private PairMaps() {
    }

    public static LinkedHashMap mapOf(ValuePair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(MapSizes.capacity(pairs.length));
        for (ValuePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
