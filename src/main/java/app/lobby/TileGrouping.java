package app.lobby;

import java.util.Iterator;
import java.util.List;

/**
 * Groups tiles by their own code, so counting a grouping gives how often each tile occurs.
 */
public final class TileGrouping implements KeyGrouping {
    public List tiles;

    public final Iterator sourceIterator() {
        return this.tiles.iterator();
    }

    public final Object extract(Object element) {
        return ((Number) element).intValue();
    }
}
