package app.lobby;

import java.util.Collections;
import java.util.Set;

/** The shared empty id set, used as the default of a preference string set. */
public final class EmptyIds {
    public static final Set<String> SET = Collections.emptySet();

    private EmptyIds() {
    }
}
