/*
 * A set base for raw sets whose final size() always returns count(), so subclasses supply count()
 * instead of size().
 */
package app.lobby;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet extends AbstractSet implements Set, TimedListener {

    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
