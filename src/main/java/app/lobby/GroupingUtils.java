package app.lobby;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of group-by loops: a fresh group list stored under its key, and counts per key.
 */
public final class GroupingUtils {
    private GroupingUtils() {
    }

    public static List putNewList(Map groups, Object key) {
        ArrayList group = new ArrayList();
        groups.put(key, group);
        return group;
    }

    // Number of elements per key, keys in first-seen order.
    public static LinkedHashMap eachCount(Iterable keys) {
        LinkedHashMap counts = new LinkedHashMap();
        for (Object key : keys) {
            Integer count = (Integer) counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
        return counts;
    }
}
