/*
 * Holds one read-only empty list and one empty set from the JDK, shared by every reader.
 */
package app.lobby;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Shared read-only empty collections.
 */
public final class EmptyCollections {
    public static final List LIST = Collections.emptyList();
    public static final Set EMPTY_SET = Collections.emptySet();

    private EmptyCollections() {
    }
}
