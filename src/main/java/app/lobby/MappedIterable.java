/*
 * Pairs a source TileIterable with a Transformer2; every iterator() call builds a new
 * MappedIterator over this object.
 */
package app.lobby;

import java.util.Iterator;

public final class MappedIterable implements TileIterable {
    public final TileIterable source;
    public final Transformer2 transform;

    public MappedIterable(TileIterable source, Transformer2 transform) {
        this.source = source;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new MappedIterator(this);
    }
}
