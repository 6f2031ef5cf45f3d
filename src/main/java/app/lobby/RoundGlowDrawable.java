/*
 * Paints a translucent white rounded glow whose strength follows the intensity field, drawing
 * nothing at zero or below. Alpha comes only from intensity, since setAlpha and setColorFilter do
 * nothing.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundGlowDrawable extends Drawable {

    public final float cornerRadius;

    public final boolean smallCorner;

    public final Paint paint;

    public float intensity;

    public RoundGlowDrawable(float corner, boolean smallCorner) {
        this.cornerRadius = corner;
        this.smallCorner = smallCorner;
        this.paint = new Paint(1);
    }

    @Override
    public final void draw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        if (this.intensity <= 0.0f) {
            return;
        }
        RectF rectF = new RectF(getBounds());
        // Small-corner mode insets 10 horizontally and 12 vertically and fills with a fixed 24
        // radius, ignoring cornerRadius; intensity 1 gives alpha 30 after truncation.
        if (this.smallCorner) {
            rectF.inset(10.0f, 12.0f);
            Paint paint = this.paint;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb((int) (this.intensity * 30.599998f), 255, 255, 255));
            canvas.drawRoundRect(rectF, 24.0f, 24.0f, paint);
            return;
        }
        // Otherwise a faint fill (alpha 20 at intensity 1) gets a brighter 1.5-pixel outline
        // (alpha 71) inset 3.75, its radius reduced by the same 3.75 but kept at 0 or above so it
        // stays concentric with the fill.
        Paint paint2 = this.paint;
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.argb((int) (this.intensity * 20.4f), 255, 255, 255));
        float f = this.cornerRadius;
        canvas.drawRoundRect(rectF, f, f, paint2);
        rectF.inset(3.75f, 3.75f);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1.5f);
        paint2.setColor(Color.argb((int) (this.intensity * 71.4f), 255, 255, 255));
        canvas.drawRoundRect(rectF, Math.max(0.0f, f - 3.75f), Math.max(0.0f, f - 3.75f), paint2);
    }

    @Override
    public final int getOpacity() {
        return -3;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
