package app.lobby;

import java.util.Iterator;

/**
 * Each iterator() call builds a new flattening walk over this instance, so the iterable can be
 * walked repeatedly.
 */
public final class FilteredIterable2 implements TileIterable {

    public final TileIterable source;
    public final Transformer2 filter;

    public final Object mapper;

    public FilteredIterable2(TileIterable sequence, Transformer2 filter, Transformer2 mapper) {
        this.source = sequence;
        this.filter = filter;
        this.mapper = mapper;
    }

    @Override
    public final Iterator iterator() {
        return new FlatMapSequence((Iterable) () -> this.source.iterator(), this.filter, this.mapper).iterator();
    }
}
