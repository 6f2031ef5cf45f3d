package app.lobby;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

/**
 * An array seen as a read-only collection, so it can be copied into a list in one step.
 * isVarargs says the array came from a varargs call (it is not copied again).
 */
public final class ArrayAsList extends AbstractCollection {
    public final Object[] values;
    public final boolean isVarargs;

    public ArrayAsList(Object[] values, boolean isVarargs) {
        this.values = values;
        this.isVarargs = isVarargs;
    }

    @Override
    public final int size() {
        return this.values.length;
    }

    @Override
    public final Iterator iterator() {
        return Arrays.asList(this.values).iterator();
    }

    @Override
    public final Object[] toArray() {
        return Arrays.copyOf(this.values, this.values.length, Object[].class);
    }
}
