/*
 * Adapts a source to TileIterable: kind 0 returns a new iterator from an Iterable on each call,
 * any other kind returns the stored Iterator, whose position all calls share.
 */
package app.lobby;

import java.util.Iterator;

public final class IterableWrapper2 implements TileIterable {
    public final int kind;
    public final Object source;

    public IterableWrapper2(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();
            default:
                return (Iterator) this.source;
        }
    }
}
