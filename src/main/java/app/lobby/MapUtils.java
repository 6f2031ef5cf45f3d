package app.lobby;

import java.util.Collections;
import java.util.Map;

/** Map sizing and copying helpers. */
public final class MapUtils {
    private MapUtils() {
    }

    /** The capacity a hash map needs to hold the given number of entries without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) return expectedSize;
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < 1 << 30) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }

    /** A read-only map of the one entry of the given map. */
    public static Map toSingletonMap(Map map) {
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        return Collections.singletonMap(entry.getKey(), entry.getValue());
    }
}
