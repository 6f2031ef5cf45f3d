package app.lobby;

import java.util.Collections;
import java.util.Map;

/**
 * The shared empty map; the JDK's immutable empty map does the work.
 */
public final class EmptyMapSingleton {
    public static final Map INSTANCE = Collections.emptyMap();

    private EmptyMapSingleton() {
    }
}
