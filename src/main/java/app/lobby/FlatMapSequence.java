package app.lobby;

import java.util.Iterator;

/** A lazy sequence: each source item is mapped, then opened as an iterator whose items follow in order. */
public final class FlatMapSequence implements ElementSequence, Iterable {
    public final Iterable source;
    public final Transformer2 mapper;
    public final Transformer2 toIterator;

    public FlatMapSequence(Iterable source, Object mapper, Object toIterator) {
        this.source = source;
        this.mapper = (Transformer2) mapper;
        this.toIterator = (Transformer2) toIterator;
    }

    @Override
    public Iterator iterator() {
        return new SequenceIterator(this);
    }
}
