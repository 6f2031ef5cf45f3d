package app.lobby;

import java.util.Iterator;

/**
 * Lazy view over source. Each new iterator reads the predicate and reversed flag from this
 * instance.
 */
public class FilteredIterable implements TileIterable {
    /** The predicate that keeps the Activities of a sequence (ChatBubbleOverlay looks for its host's). */
    public static final Transformer2 INSTANCE = value -> value instanceof android.app.Activity;

    public final TileIterable source;
    public final boolean reversed;
    public final Transformer2 predicate;

    public FilteredIterable(TileIterable sequence, boolean reverse, Transformer2 predicate) {
        this.source = sequence;
        this.reversed = reverse;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new SequenceIterator(this);
    }
}
