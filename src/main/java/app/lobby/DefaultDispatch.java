package app.lobby;

import java.util.Iterator;

/**
 * The two functions of flattening a sequence of iterables: SECONDARY takes each element as it
 * is, PRIMARY gives the iterator of an element.
 */
public enum DefaultDispatch implements Transformer2 {
    PRIMARY,
    SECONDARY;

    @Override
    public Object transform(Object value) {
        if (this == PRIMARY) {
            return ((Iterable) value).iterator();
        }
        return value;
    }
}
