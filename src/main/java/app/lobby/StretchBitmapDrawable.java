/*
 * Drawable that draws its bitmap as three vertical slices over the full bounds height: a left cap,
 * a middle stretched to fill the width, and a right cap. Each cap is min(round(0.3 × bitmap
 * height), bitmap width / 2) source pixels wide. On screen a cap is scaled by bounds height /
 * bitmap height but never wider than half the bounds, so the two caps cannot overlap.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class StretchBitmapDrawable extends Drawable {

    public final Bitmap bitmap;
    /**
     * Flag 2 is Paint.FILTER_BITMAP_FLAG, so scaled slices are filtered when drawn.
     */
    public final Paint paint = new Paint(2);
    /**
     * srcRect and dstRect are reused for every slice, so draw allocates no rectangles.
     */
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();

    public StretchBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Each slice takes the full bitmap height between srcLeft and srcRight and maps it to
     * dstLeft..dstRight, from the top of the bounds to the bottom.
     */
    public static final void drawSlice(StretchBitmapDrawable drawable, Bitmap bitmap, Rect bounds, Canvas canvas, int srcLeft, int srcRight, float dstLeft, float dstRight) {
        drawable.srcRect.set(srcLeft, 0, srcRight, bitmap.getHeight());
        RectF rectF = drawable.dstRect;
        rectF.set(dstLeft, (float) bounds.top, dstRight, (float) bounds.bottom);
        canvas.drawBitmap(bitmap, drawable.srcRect, rectF, drawable.paint);
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        Rect bounds = getBounds();
        GameUtils.checkNotNullExpression(bounds, "getBounds(...)");
        // Empty bounds draw nothing.
        if (bounds.isEmpty()) {
            return;
        }
        // Left and right caps keep their aspect; the middle part is stretched.
        int edgeWidth = Math.min(LobbyUtils.roundToIntFloat(this.bitmap.getHeight() * 0.3f), this.bitmap.getWidth() / 2);
        int boundsWidth = bounds.width();
        int boundsHeight = bounds.height();
        Bitmap bitmap = this.bitmap;
        // For a 100×40 bitmap in 300×80 bounds, edgeWidth = min(12, 50) = 12 and scaledEdge =
        // min(150, 80 × 12 / 40 = 24) = 24. Source 0–12 then fills the first 24 pixels, 12–88
        // fills the next 252 and 88–100 fills the last 24.
        int scaledEdge = Math.min(boundsWidth / 2, LobbyUtils.roundToIntFloat((((float) boundsHeight) * edgeWidth) / bitmap.getHeight()));
        int left = bounds.left;
        drawSlice(this, bitmap, bounds, canvas, 0, edgeWidth, left, left + scaledEdge);
        Bitmap bitmap2 = this.bitmap;
        drawSlice(this, bitmap2, bounds, canvas, edgeWidth, bitmap2.getWidth() - edgeWidth, bounds.left + scaledEdge, bounds.right - scaledEdge);
        Bitmap bitmap3 = this.bitmap;
        drawSlice(this, bitmap3, bounds, canvas, bitmap3.getWidth() - edgeWidth, this.bitmap.getWidth(), bounds.right - scaledEdge, bounds.right);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // -3 is the value of PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
        // invalidateSelf asks for a redraw with the new alpha.
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
