/*
 * Iterable with two modes that keeps its inputs and builds a new iterator on each iterator() call.
 * Kind 0 passes a starting File and the TOP_DOWN order to a FileTreeIterator2. Kind 1 passes a
 * ValueProvider start and a Transformer2 step to a GeneratorIterator.
 */
package app.lobby;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;

public final class TraversalIterable implements TileIterable {
    public final int kind;
    public final Serializable start;
    public final Object mode;

    public TraversalIterable(ValueProvider start, Transformer2 step) {
        this.kind = 1;
        // The provider is stored through a Serializable cast, so a provider that does not
        // implement Serializable throws ClassCastException here.
        this.start = (Serializable) start;
        this.mode = step;
    }

    @Override // app.lobby.TileIterable
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new FileTreeIterator2(this);
            default:
                return new GeneratorIterator(this);
        }
    }

    public TraversalIterable(File start) {
        this.kind = 0;
        // File mode always uses TOP_DOWN, and the start file must not be null.
        SlideDirection order = SlideDirection.TOP_DOWN;
        GameUtils.checkParameterNotNull(start, "start");
        this.start = start;
        this.mode = order;
    }
}
