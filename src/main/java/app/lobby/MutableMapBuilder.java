package app.lobby;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Collects entries in insertion order and hands them out as a read-only map. */
public final class MutableMapBuilder {
    private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

    public final void put(String key, String value) {
        entries.put(key, value);
    }

    public final Map<String, String> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }
}
