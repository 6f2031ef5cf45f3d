package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * Draws a short team label as a centred pill, on a canvas or onto a copy of an avatar bitmap.
 */
public final class TextRenderer {
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private TextRenderer() {
    }

    // The label in a dark pill across the top of the given width, starting at (x, y).
    public static void draw(Canvas canvas, float x, float y, float width, String label) {
        float height = width * 0.32f;
        synchronized (paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xCC3A1F14);
            canvas.drawRoundRect(new RectF(x, y, x + width, y + height), height / 2, height / 2, paint);
            paint.setColor(0xFFFFE8B0);
            paint.setTextSize(height * 0.7f);
            canvas.drawText(label, x + width / 2, y + height * 0.75f, paint);
        }
    }

    // A copy of the bitmap with the label drawn over its top; the bitmap itself when no label.
    public static Bitmap render(Bitmap bitmap, String label) {
        if (bitmap == null || label == null) {
            return bitmap;
        }
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        draw(new Canvas(copy), 0.0f, 0.0f, copy.getWidth(), label);
        return copy;
    }
}
