package app.lobby;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Counts the elements of a grouping per key, in the order keys are first met.
 */
public final class CountedItemHelper {
    private CountedItemHelper() {
    }

    public static LinkedHashMap countOf(KeyGrouping grouping) {
        LinkedHashMap counts = new LinkedHashMap();
        Iterator iterator = grouping.sourceIterator();
        while (iterator.hasNext()) {
            Object key = grouping.extract(iterator.next());
            Integer count = (Integer) counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
        return counts;
    }
}
