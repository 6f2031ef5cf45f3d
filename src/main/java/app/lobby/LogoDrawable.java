/*
 * Draws one of three two-path emblems into its bounds, chosen by the sign of side. The paths are
 * defined in a 160-unit square, which is scaled to 0.8518519 of the shorter bounds side and
 * centred. The alpha value is kept separately and reapplied to each colour before each path is
 * drawn.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class LogoDrawable extends Drawable {
    public int alpha;
    public final Paint paint;
    public final Emblem palette;

    public LogoDrawable(int side) {
        // A negative side picks the red emblem, a positive side the green one, and zero the brown
        // one.
        this.palette = side < 0 ? Emblem.RED_EMBLEM : side > 0 ? Emblem.GREEN_EMBLEM : Emblem.BROWN_EMBLEM;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.alpha = 255;
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        // For 270x300 bounds: fMin = 270 * 0.8518519 = 230, the scale is 230 / 160 = 1.4375, and
        // the origin moves so the 230-unit square is centred.
        float fMin = Math.min((float) getBounds().width(), (float) getBounds().height()) * 0.8518519f;
        canvas.save();
        canvas.translate(getBounds().exactCenterX() - (fMin / 2), getBounds().exactCenterY() - (fMin / 2));
        float f = fMin / 160.0f;
        canvas.scale(f, f);

        Paint paint2 = this.paint;
        Emblem emblem = this.palette;
        paint2.setColor(emblem.primaryColor);
        // The alpha must come after setColor, because setColor replaces the paint's alpha with the
        // colour's own.
        paint2.setAlpha(alpha);
        canvas.drawPath(emblem.mainPath, paint2);

        paint2.setColor(emblem.backgroundColor);
        paint2.setAlpha(alpha);
        canvas.drawPath(emblem.accentPath, paint2);

        canvas.restore();
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, because the emblem leaves parts of its bounds uncovered
        // and alpha can be below 255.
        return -3;
    }
}
