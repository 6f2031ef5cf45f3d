package app.lobby;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/** The shared empty read-only map under the name some callers read it by. */
public final class nc extends AbstractMap {
    public static final nc a = new nc();

    private nc() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
