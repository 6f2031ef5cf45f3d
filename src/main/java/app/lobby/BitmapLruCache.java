package app.lobby;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A cache of bitmaps bounded by their size in bytes; the least recently used ones go first.
 * kind tells which cache this is (card art, avatars, table skins...); every kind measures
 * entries the same way.
 */
public final class BitmapLruCache extends LruCache {
    public final int kind;

    public BitmapLruCache(int maxBytes, int kind) {
        super(maxBytes);
        this.kind = kind;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        // At least 1, so an entry of no size cannot make the cache grow without bound.
        return value instanceof Bitmap ? Math.max(1, ((Bitmap) value).getAllocationByteCount()) : 1;
    }
}
