/*
 * A read-only empty map built on AbstractMap: with an empty entry set, its size is zero, lookups
 * find nothing and put throws.
 */
package app.lobby;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * The shared read-only empty map.
 */
public final class EmptyMap extends AbstractMap implements Serializable {
    public static final EmptyMap INSTANCE = new EmptyMap();

    private EmptyMap() {
    }

    @Override
    public final Set entrySet() {
        return Collections.emptySet();
    }

    @Override
    public final String toString() {
        // Prints like any empty map.
        return "{}";
    }
}
