/*
 * Draws a glossy overlay on a path: a vertical white gradient fill followed by a semi-transparent
 * white outline, both drawn with one static paint.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public abstract class GlossPainter {
    /**
     * Flag 1 turns on anti-aliasing; this single instance is shared by every call and restyled
     * each time.
     */
    public static final Paint paint = new Paint(1);

    public static void drawGloss(Canvas canvas, Path path, RectF rect, float strokeWidth) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(path, "path");
        GameUtils.checkParameterNotNull(rect, "rect");
        final Paint p = paint;
        p.setStyle(Paint.Style.FILL);
        p.setAlpha(255);
        // The gradient runs from the rect's top to its bottom along its center line, with alpha
        // highest at the edges and lowest at 68 percent of the way down.
        LinearGradient sh = new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, new int[]{Color.argb(66, 255, 255, 255), Color.argb(23, 255, 255, 255), Color.argb(10, 255, 255, 255), Color.argb(54, 255, 255, 255)}, new float[]{0.0f, 0.22f, 0.68f, 1.0f}, Shader.TileMode.CLAMP);
        p.setShader(sh);
        canvas.drawPath(path, p);
        // The shader is cleared before stroking so the outline uses the flat color, not the
        // gradient.
        p.setShader(null);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setColor(Color.argb(173, 255, 255, 255));
        canvas.drawPath(path, p);
    }
}
