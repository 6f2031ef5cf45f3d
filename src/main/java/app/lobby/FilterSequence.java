package app.lobby;

import java.util.Iterator;

/** A lazy sequence of the source items whose predicate result equals sendWhen. */
public final class FilterSequence implements Iterable {
    public final Iterable source;
    public final boolean sendWhen;
    public final Transformer2 predicate;

    public FilterSequence(Iterable source, boolean sendWhen, Object predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = (Transformer2) predicate;
    }

    @Override
    public Iterator iterator() {
        return new FilterIterator(this);
    }
}
