/*
 * Maps each source item only when next is called, and nothing is cached, so every new iteration
 * calls the mapper again on every item.
 */
package app.lobby;

import java.util.Iterator;

/** A lazy sequence of the source items passed through a mapper. */
public final class MapSequence implements Iterable {
    public final Iterable source;
    public final Transformer2 mapper;

    public MapSequence(Iterable source, Object mapper) {
        this.source = source;
        this.mapper = (Transformer2) mapper;
    }

    @Override
    public Iterator iterator() {
        Iterator items = this.source.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public Object next() {
                // hasNext defers to the source, so this sequence is exactly as long as the source.
                return MapSequence.this.mapper.transform(items.next());
            }
        };
    }
}
