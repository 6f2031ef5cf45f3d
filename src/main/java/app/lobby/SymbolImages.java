/*
 * Provides helpers for uniform text auto-sizing and for tinted symbol icons. The icons are decoded
 * from asset PNGs and cached in one shared LRU.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

public abstract class SymbolImages {

    /**
     * LruCache's default sizeOf counts entries, so at most 48 bitmaps are kept across all callers.
     */
    public static final LruCache cache = new LruCache(48);

    public static void configureAutoSize(TextView textView, float f, float f2) {
        ContentUtil.checkParameterNotNull(textView, "text");
        textView.setHorizontallyScrolling(false);
        // The minimum text size is f times f2, truncated and at least 1; the maximum is f
        // truncated, at least 1. For example, f = 20 and f2 = 0.6 give sizes 12 to 20 in steps of
        // 1, with unit 0 meaning pixels.
        int i = (int) (f2 * f);
        int i2 = i >= 1 ? i : 1;
        int i3 = (int) f;
        if (i3 < 1) {
            i3 = 1;
        }
        textView.setAutoSizeTextTypeUniformWithConfiguration(i2, i3, 1, 0);
    }

    /**
     * The cache key is only the symbol name. The tint is applied to the ImageView, so icons with
     * different colors share one bitmap.
     */
    public static ImageView loadSymbolIcon(int i, Context context, String str) {
        try {
            ImageView imageView = new ImageView(context);
            LruCache lruCache = cache;
            Bitmap bitmap = (Bitmap) lruCache.get(str);
            if (bitmap == null) {
                InputStream open = context.getAssets().open("club_peach/alliance/symbol-" + str + ".png");
                try {
                    bitmap = BitmapFactory.decodeStream(open);
                    // If decoding returns null, this throws, the stream is closed by the finally,
                    // and nothing is cached.
                    ContentUtil.checkNotNull(bitmap);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        ContentUtil.closeWithSuppressed(open, e);
                    }
                }
                ContentUtil.closeWithSuppressed(open, null);
                lruCache.put(str, bitmap);
            }
            imageView.setImageBitmap(bitmap);
            imageView.setColorFilter(i);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Setting 2 (IMPORTANT_FOR_ACCESSIBILITY_NO) keeps the icon out of accessibility
            // services.
            imageView.setImportantForAccessibility(2);
            return imageView;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
