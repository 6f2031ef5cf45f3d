/*
 * Keeps at most 32 timing samples by key in one shared instance, and all writes are synchronized.
 */
package app.lobby;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public final class TimedCache {
    public static final TimedCache INSTANCE = new TimedCache();
    public final LinkedHashMap samples = new LinkedHashMap<>();

    public final synchronized void put(String key, long start, long finish, Integer ticks) {
        TimingSample current = (TimingSample) samples.get(key);
        // A sample replaces the stored one only if it started no earlier; an older start for the
        // same key is ignored.
        if (current == null || current.started <= start) {
            // evict the entry with the earliest finish time once full
            if (samples.size() >= 32 && !samples.containsKey(key)) {
                // Only a new key triggers eviction, so the map stays at 32 entries; among equal
                // finish times the entry first in insertion order is removed, because the scan
                // swaps only on a strictly smaller value.
                LinkedHashMap map = samples;
                Iterator iter = map.entrySet().iterator();
                if (!iter.hasNext()) {
                    throw new NoSuchElementException();
                }
                Map.Entry min = (Map.Entry) iter.next();
                if (iter.hasNext()) {
                    long minValue = ((TimingSample) min.getValue()).finished;
                    do {
                        Map.Entry e = (Map.Entry) iter.next();
                        long n = ((TimingSample) e.getValue()).finished;
                        if (minValue > n) {
                            min = e;
                            minValue = n;
                        }
                    } while (iter.hasNext());
                }
                map.remove(min.getKey());
            }
            Map target = samples;
            // Ticks below 1 become 1 and null stays null: 0 or -5 give 1, and 7 stays 7.
            Integer clampedTicks = (ticks != null) ? Integer.valueOf(Math.max(1, ticks)) : null;
            TimingSample sample = new TimingSample(start, finish, clampedTicks);
            target.put(key, sample);
        }

    }
}
