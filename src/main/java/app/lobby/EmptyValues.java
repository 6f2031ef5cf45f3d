/*
 * Holds one shared JDK empty list and one empty set; both reject changes.
 */
package app.lobby;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Shared empty values. */
public final class EmptyValues {
    public static final List LIST = Collections.emptyList();
    public static final Set INSTANCE = Collections.emptySet();

    private EmptyValues() {
    }
}
