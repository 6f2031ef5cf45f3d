/*
 * Decodes ticket images from the app's assets on first request and keeps each Bitmap in a static
 * map keyed by resource name. Later calls return the same object without reopening the file.
 * loadTicketBitmap is synchronized on the cache object, and entries are never removed.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.LinkedHashMap;

public final class TicketBitmapCache {
    public static final LinkedHashMap bitmaps;
    public static boolean initialized;
    public static final TicketBitmapCache instance;

    static {
        instance = new TicketBitmapCache();
        bitmaps = new LinkedHashMap();
    }

    public final synchronized Bitmap loadTicketBitmap(Context context, String resourceName) {
        try {
            Object cached = bitmaps.get(resourceName);
            // The file is resourceName plus .png in the ticket asset folder. A failed open or
            // decode puts nothing in the map, so the next call tries again.
            if (cached == null) {
                InputStream stream = context.getAssets().open("club_peach/personal-profile/ticket/" + resourceName + ".png");
                try {
                    cached = BitmapFactory.decodeStream(stream);
                    if (cached == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        // On failure the stream is closed with the error passed along; on success
                        // it is closed with null.
                        GameUtils.closeWithSuppressed(stream, t);
                    }
                }
                GameUtils.closeWithSuppressed(stream, null);
                bitmaps.put(resourceName, cached);
            }
            return (Bitmap) cached;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
