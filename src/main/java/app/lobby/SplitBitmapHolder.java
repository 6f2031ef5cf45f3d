/*
 * Cuts a source bitmap into a top half and a bottom half of equal height, and prepares the paints,
 * the bounds rectangle and the 16-entry cache used with them.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.LruCache;

public final class SplitBitmapHolder {
    public final LruCache cache;
    public final Bitmap bottomHalf;
    public final Paint bitmapPaint;
    public final Paint textPaint;
    public final RectF bounds;
    public final int halfHeight;

    public final Bitmap topHalf;

    public SplitBitmapHolder(Bitmap bitmap, Typeface typeface) {
        // Integer division drops an odd last row: a 101-pixel source gives two 50-pixel halves
        // from rows 0-49 and 50-99. A 1-pixel source gives height 0, which createBitmap rejects.
        int height = bitmap.getHeight() / 2;
        this.halfHeight = height;
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
        TypefaceSupport.checkNotNullExpression(createBitmap, "createBitmap(...)");
        this.topHalf = createBitmap;
        Bitmap createBitmap2 = Bitmap.createBitmap(bitmap, 0, height, bitmap.getWidth(), height);
        TypefaceSupport.checkNotNullExpression(createBitmap2, "createBitmap(...)");
        this.bottomHalf = createBitmap2;
        this.bounds = new RectF();
        this.bitmapPaint = new Paint(2);
        // Flags 129 are ANTI_ALIAS_FLAG (1) plus SUBPIXEL_TEXT_FLAG (128); the 2 given to
        // bitmapPaint is FILTER_BITMAP_FLAG.
        Paint paint = new Paint(129);
        paint.setTypeface(typeface);
        paint.setTextSize(48.0f);
        paint.setColor(Color.rgb(251, 239, 199));
        this.textPaint = paint;
        this.cache = new LruCache(16);
    }
}
