/*
 * Iterable whose iterator depends on variant. Variant 0 wraps the iterator of an
 * IteratorSupplier's Iterable value in an IndexingIterator. Any other variant walks a
 * CharSequenceSplitter with a CharIterator. Each call returns a new iterator.
 */
package app.lobby;

import java.util.Iterator;

public final class IterableWrapper implements Iterable, IterableMarker {
    public final int variant;
    public final Object source;

    public IterableWrapper(int variant, Object source) {
        this.variant = variant;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.variant) {
            case 0:
                return new IndexingIterator(((Iterable) ((IteratorSupplier) this.source).value).iterator());
            default:
                return new CharIterator((CharSequenceSplitter) this.source);
        }
    }
}
