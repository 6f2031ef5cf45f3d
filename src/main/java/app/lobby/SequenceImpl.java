package app.lobby;

import java.util.Iterator;

/** A sequence over a one-shot source: iterating it a second time throws. */
public final class SequenceImpl implements TileIterable {
    public TileIterable source;

    public SequenceImpl(TileIterable source) {
        this.source = source;
    }

    @Override
    public final synchronized Iterator iterator() {
        TileIterable current = this.source;
        if (current == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        this.source = null;
        return current.iterator();
    }
}
