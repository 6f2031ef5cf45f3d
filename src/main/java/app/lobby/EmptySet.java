/*
 * A read-only empty set built on AbstractSet: size and iterator report nothing, so contains is
 * false and add throws.
 */
package app.lobby;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/** The shared empty, read-only set. */
public class EmptySet extends AbstractSet {
    public static final EmptySet INSTANCE = new EmptySet();
    public static final EmptySet instance = INSTANCE;

    /**
     * Package-private, so code elsewhere uses the shared instance.
     */
    EmptySet() {
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
