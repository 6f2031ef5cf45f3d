package app.lobby;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hands card previews rendered by TableView.preloadCardBitmaps over to the UI thread. A preview
 * set from an older generation, or one arriving after release, is recycled instead of installed.
 * When the face style changed since the cache was filled, the cache is emptied first. mode is the
 * call site's tag; every mode installs the same way.
 */
public final class TableRunnable implements Runnable {
    public final int generation;
    public final TableView table;
    public final int style;
    public final Map previews;
    public final List cards;
    public final int mode;

    public TableRunnable(int generation, TableView table, int style, Map previews, List cards, int mode) {
        this.generation = generation;
        this.table = table;
        this.style = style;
        this.previews = previews;
        this.cards = cards;
        this.mode = mode;
    }

    @Override
    public final void run() {
        TableView table = this.table;
        if (table.released || this.generation != table.generation) {
            for (Object preview : this.previews.values()) {
                ((Bitmap) preview).recycle();
            }
            return;
        }
        Map cache = table.bitmapCache4;
        if (table.dealIndex != this.style) {
            for (Object bitmap : cache.values()) {
                ((Bitmap) bitmap).recycle();
            }
            cache.clear();
            table.dealIndex = this.style;
        }
        Iterator iterator = this.previews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object replaced = cache.put(entry.getKey(), entry.getValue());
            // A bitmap drawn from the cache before this handoff is no longer reachable.
            if (replaced != null && replaced != entry.getValue()) {
                ((Bitmap) replaced).recycle();
            }
        }
        table.invalidate();
    }
}
