package app.lobby;

/** A lazy filtered view of a sequence (the activities reachable from a context); FilteredIterable's. */
public final class FilteredSequence extends FilteredIterable {
    public FilteredSequence(TileIterable source, boolean reversed, Transformer2 predicate) {
        super(source, reversed, predicate);
    }
}
