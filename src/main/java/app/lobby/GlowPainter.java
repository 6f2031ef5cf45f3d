/*
 * Holds the paints, shaders and animation fields for a horizontal glow band. The band rectangle
 * spans x 40 to 1830 and has a matching linear gradient and edge mask, while the two radial glows
 * and two sheens are built in unit space. drawGlow places a radial shader by moving and scaling
 * the canvas. reset zeroes phase, intensity and both timestamps.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GlowPainter {

    public final Paint fillPaint = new Paint(1);

    public final Paint maskPaint;
    public final Matrix matrix;
    public final Path path;
    public final RectF bandRect;
    public final LinearGradient bandGradient;
    public final LinearGradient edgeMask;
    public final RadialGradient primaryGlow;
    public final RadialGradient secondaryGlow;
    public final LinearGradient sheen;
    public final LinearGradient softSheen;
    public float sweepCenterX;
    public float phase;
    public float intensity;
    public long startTime;
    public long lastFrameTime;

    public GlowPainter() {
        Paint paint = new Paint(1);
        // DST_IN scales the pixels already drawn by this paint's source alpha and leaves their
        // colors unchanged.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskPaint = paint;
        this.matrix = new Matrix();
        this.path = new Path();
        this.bandRect = new RectF(40.0f, 410.0f, 1830.0f, 454.0f);
        this.bandGradient = new LinearGradient(40.0f, 0.0f, 1830.0f, 0.0f, new int[]{14148051, 1557651923, 2111300051, -1848122925, 2111300051, 1557651923, 14148051}, new float[]{0.0f, 0.025f, 0.1f, 0.5f, 0.9f, 0.975f, 1.0f}, Shader.TileMode.CLAMP);
        // The stops at 0.022 and 0.978 confine the fade to each end's outer 2.2%, about 39 px of
        // the 1790 px span.
        this.edgeMask = new LinearGradient(40.0f, 0.0f, 1830.0f, 0.0f, new int[]{0, -16777216, -16777216, 0}, new float[]{0.0f, 0.022f, 0.978f, 1.0f}, Shader.TileMode.CLAMP);
        // Radius 1 at the origin lets drawGlow size and position each glow through canvas
        // transforms instead of new shaders.
        this.primaryGlow = new RadialGradient(0.0f, 0.0f, 1.0f, new int[]{717938134, 432725462, 13295062}, new float[]{0.0f, 0.35f, 1.0f}, Shader.TileMode.CLAMP);
        this.secondaryGlow = new RadialGradient(0.0f, 0.0f, 1.0f, new int[]{652339413, 383903957, 14805205}, new float[]{0.0f, 0.35f, 1.0f}, Shader.TileMode.CLAMP);
        this.sheen = new LinearGradient(-1.0f, 0.0f, 1.0f, 0.0f, new int[]{15855575, 1391587287, -940445737, 1391587287, 15855575}, new float[]{0.0f, 0.22f, 0.5f, 0.78f, 1.0f}, Shader.TileMode.CLAMP);
        this.softSheen = new LinearGradient(-1.0f, 0.0f, 1.0f, 0.0f, new int[]{14477783, 819784151, 14477783}, new float[]{0.0f, 0.46f, 1.0f}, Shader.TileMode.CLAMP);
        // 935 is the midpoint of the band's 40 to 1830 span.
        this.sweepCenterX = 935.0f;
    }

    // Draws a unit-circle radial gradient scaled into an ellipse at (x, y).
    public final void drawGlow(Canvas canvas, RadialGradient radialGradient, float x, float y, float scaleX, float scaleY, float alpha) {
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        Paint paint = this.fillPaint;
        paint.setShader(radialGradient);
        paint.setStyle(Paint.Style.FILL);
        // alpha is a 0..1 fraction: 0.5 becomes round(127.5) = 128, and the result is bounded by
        // clampInt to 0..255.
        paint.setAlpha(CommonUtils2.clampInt(kotlin.math.MathKt.roundToInt(alpha * 255.0f), 0, 255));
        canvas.drawCircle(0.0f, 0.0f, 1.0f, paint);
        // restore undoes the translate and scale, so later draws on this canvas are unaffected.
        canvas.restore();
    }

    public final void reset() {
        // sweepCenterX and the shaders keep their values; only the timing fields return to zero.
        this.phase = 0.0f;
        this.intensity = 0.0f;
        this.startTime = 0L;
        this.lastFrameTime = 0L;
    }
}
