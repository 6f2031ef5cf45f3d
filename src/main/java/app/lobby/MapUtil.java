package app.lobby;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Map helpers with the rules of the Kotlin map functions: getValue throws for a missing key,
 * maps built from pairs keep the pairs' order and a later pair wins, copies are new maps.
 */
public final class MapUtil {
    private MapUtil() {
    }

    /** The initial capacity a hash map needs to take size entries without growing. */
    public static int capacityFor(int size) {
        if (size < 0) {
            return size;
        }
        if (size < 3) {
            return size + 1;
        }
        if (size < (1 << 30)) {
            return (int) ((size / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Object get(Map map, Object key) {
        return map.get(key);
    }

    public static Object getValueOrNull(Map map, Object key) {
        return map.get(key);
    }

    public static Object findAsset(Map map, Object key) {
        return map.get(key);
    }

    public static Object getBitmap(Map map, Object key) {
        return map.get(key);
    }

    /** The value of the key; a key the map lacks (not one mapped to null) throws. */
    public static Object getValue(Map map, Object key) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    public static Object getValueOrThrow(Map map, Object key) {
        return getValue(map, key);
    }

    // ---- copies ----

    public static LinkedHashMap copyOf(Map map) {
        return new LinkedHashMap(map);
    }

    public static LinkedHashMap copyMap(Map map) {
        return new LinkedHashMap(map);
    }

    public static LinkedHashMap toMutableMap(Map map) {
        return new LinkedHashMap(map);
    }

    public static LinkedHashMap toLinkedMap(Map map) {
        return new LinkedHashMap(map);
    }

    /** A read-only copy; an empty map gives the shared empty map. */
    public static Map toMap(Map map) {
        return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap(map));
    }

    public static List entriesAsList(Map map) {
        return entryList(map);
    }

    /** The entries as ValuePairs (key, value) in the map's order, as the table's sorts read them. */
    public static List entryList(Map map) {
        ArrayList list = new ArrayList(map.size());
        for (Object entry : map.entrySet()) {
            list.add(new ValuePair(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue()));
        }
        return list;
    }

    // ---- from pairs ----

    public static void putPairs(Map map, Object[] pairs) {
        for (Object pair : pairs) {
            map.put(first(pair), second(pair));
        }
    }

    public static Map toMap(Object[] pairs) {
        LinkedHashMap map = new LinkedHashMap(capacityFor(pairs.length));
        putPairs(map, pairs);
        return map;
    }

    public static Map mapOf(Object... pairs) {
        return toMap(pairs);
    }

    public static Map mapOfPairs(Object[] pairs) {
        return toMap(pairs);
    }

    public static Map pairsToMap(Object[] pairs) {
        return toMap(pairs);
    }

    public static Map toMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object pair : pairs) {
            map.put(first(pair), second(pair));
        }
        return map;
    }

    /**
     * The two halves of a pair. The app has several two-value classes (Pair, ValuePair and the
     * small table pairs); all keep the halves in fields named first and second.
     */
    private static Object first(Object pair) {
        if (pair instanceof Pair) {
            return ((Pair) pair).first;
        }
        if (pair instanceof ValuePair) {
            return ((ValuePair) pair).getFirst();
        }
        if (pair instanceof Map.Entry) {
            return ((Map.Entry) pair).getKey();
        }
        return field(pair, "first");
    }

    private static Object second(Object pair) {
        if (pair instanceof Pair) {
            return ((Pair) pair).second;
        }
        if (pair instanceof ValuePair) {
            return ((ValuePair) pair).getSecond();
        }
        if (pair instanceof Map.Entry) {
            return ((Map.Entry) pair).getValue();
        }
        return field(pair, "second");
    }

    private static Object field(Object pair, String name) {
        try {
            Field field = pair.getClass().getField(name);
            return field.get(pair);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a pair: " + pair, e);
        }
    }
}
