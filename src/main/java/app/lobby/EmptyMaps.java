/*
 * One shared JDK empty map, readable under two names.
 */
package app.lobby;

import java.util.Collections;
import java.util.Map;

/** The shared empty map. */
public final class EmptyMaps {
    public static final Map EMPTY = Collections.emptyMap();
    /**
     * The same object as EMPTY, not a copy.
     */
    public static final Map value = EMPTY;

    private EmptyMaps() {
    }
}
