package app.lobby;

import java.util.Collections;

/** Functions that open an element as an iterator, for FlatMapSequence. */
public final class IteratorFunctions {
    /** An Iterable element gives its own iterator. */
    public static final Transformer2 ITERATOR = value -> ((Iterable) value).iterator();
    /** Any element gives an iterator over itself alone. */
    public static final Transformer2 SINGLE = value -> Collections.singletonList(value).iterator();
    public static final Transformer2 IDENTITY = value -> value;

    private IteratorFunctions() {
    }
}
