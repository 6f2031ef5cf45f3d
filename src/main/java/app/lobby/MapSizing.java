/*
 * Three names for one sizing rule, each deferring to MapUtil.capacityFor; for example 6 entries
 * give 6 / 0.75 + 1 = 9.
 */
package app.lobby;

/** Initial hash map capacities; see MapUtil.capacityFor. */
public final class MapSizing {
    private MapSizing() {
    }

    public static int capacityFor(int size) {
        return MapUtil.capacityFor(size);
    }

    public static int mapCapacity(int size) {
        return MapUtil.capacityFor(size);
    }

    public static int capacity(int size) {
        return MapUtil.capacityFor(size);
    }
}
