/*
 * Custom view that draws one of two small icons scaled by scale. The constructor that takes a
 * color selects mode 0, a stroked right-pointing chevron. The other constructor selects mode 1,
 * three filled dots in a fixed dark green.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class IconView2 extends View {

    public final int mode;
    public final float scale;
    public final Paint paint;

    public IconView2(float scale, int color, Context context) {
        super(context);
        this.mode = 0;
        this.scale = scale;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the round joins and caps soften the chevron's tip and
        // ends.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale * 4.4f);
        paint.setColor(color);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
    }

    public IconView2(float scale, Context context) {
        super(context);
        this.mode = 1;
        this.scale = scale;
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(47, 97, 80));
        this.paint = paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0: {
                GameUtils.checkParameterNotNull(canvas, "c");
                float h = (float)this.getHeight() / 2.0f;
                // The two strokes meet at x = 11 * scale on the vertical center, starting from x =
                // 3 * scale at 8 * scale above and below it.
                canvas.drawLine(3.0f * this.scale, h - 8.0f * this.scale, this.scale * 11.0f, h, this.paint);
                canvas.drawLine(this.scale * 11.0f, h, 3.0f * this.scale, h + 8.0f * this.scale, this.paint);
                break;
            }
            default: {
                GameUtils.checkParameterNotNull(canvas, "canvas");
                super.onDraw(canvas);
                for (int i = -1; i < 2; ++i) {
                    // i runs -1, 0, 1, which centers three dots 12 * scale apart around the view's
                    // midpoint, each with radius 3.5 * scale.
                    float x = (float)this.getWidth() / 2.0f + (float)i * 12.0f * this.scale;
                    float y = (float)this.getHeight() / 2.0f;
                    canvas.drawCircle(x, y, 3.5f * this.scale, this.paint);
                }
                break;
            }
        }
    }
}
