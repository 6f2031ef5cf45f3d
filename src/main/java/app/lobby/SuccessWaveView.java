/*
 * Draws an animated emblem: a glow, three spreading ripple ellipses, seven drop shapes fanned from
 * a common base, rising particles and a central highlight, all in a 320 by 116 design space whose
 * origin sits at 160,101. Per-shape progress controls how filled each drop is, animating turns on
 * the phase pulse and the waterPhase drift, celebrating adds particles, and successProgress drives
 * a flash that rises and falls. The phase and waterPhase setters only store values, so something
 * else must invalidate for them to show, while setSuccessProgress and resetAnimation request a
 * redraw themselves.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

import java.util.Arrays;

public final class SuccessWaveView extends View {
    public final Paint paint = new Paint(1);
    public final Path path = new Path();
    public final Path highlightPath = new Path();
    public final RadialGradient glowShader;
    public final LinearGradient dropShader;
    public final RadialGradient highlightShader;
    /**
     * Per-shape fill amount, indexed like angles; 0 hides a shape, except indices 2, 3 and 6,
     * which keep an outline.
     */
    public float[] progress;
    /**
     * Starts as seven zeros; resetAnimation copies it into progress.
     */
    public float[] initialProgress;
    public ValueAnimator animator;
    public boolean animating;
    public float waterPhase;
    public float successProgress;
    public boolean celebrating;
    public float phase;
    public float[] angles;
    public float[] heights;
    public float[] widths;
    /**
     * Copies taken at construction, so resetAnimation restores the layout even after the live
     * arrays are changed or replaced.
     */
    public float[] defaultAngles;
    public float[] defaultHeights;
    public float[] defaultWidths;

    public SuccessWaveView(MainActivity context) {
        super(context);
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // Shader coordinates are in design units, since onDraw scales and translates the canvas
        // before using them.
        this.glowShader = new RadialGradient(0.0f, -22.0f, 106.0f, new int[]{Color.argb(78, 111, 240, 255), 0}, (float[]) null, tileMode);
        this.dropShader = new LinearGradient(-17.0f, -65.0f, 17.0f, -3.0f, new int[]{Color.argb(60, 171, 255, 255), Color.argb(127, 25, 189, 232), Color.argb(180, 214, 255, 235)}, new float[]{0.0f, 0.53f, 1.0f}, tileMode);
        this.highlightShader = new RadialGradient(0.0f, -2.0f, 20.0f, new int[]{Color.argb(255, 255, 251, 204), Color.argb(80, 123, 246, 253), 0}, new float[]{0.0f, 0.32f, 1.0f}, tileMode);
        this.progress = new float[7];
        this.initialProgress = new float[7];
        this.angles = new float[]{-70.0f, 70.0f, -52.0f, 52.0f, -24.0f, 24.0f, 0.0f};
        this.heights = new float[]{131.0f, 131.0f, 105.0f, 105.0f, 81.0f, 81.0f, 74.0f};
        this.widths = new float[]{21.0f, 21.0f, 28.0f, 28.0f, 29.0f, 29.0f, 29.0f};
        float[] fArr = this.angles;
        float[] copyOf = Arrays.copyOf(fArr, fArr.length);
        GameUtils.checkNotNullExpression(copyOf, "copyOf(...)");
        this.defaultAngles = copyOf;
        float[] fArr2 = this.heights;
        float[] copyOf2 = Arrays.copyOf(fArr2, fArr2.length);
        GameUtils.checkNotNullExpression(copyOf2, "copyOf(...)");
        this.defaultHeights = copyOf2;
        float[] fArr3 = this.widths;
        float[] copyOf3 = Arrays.copyOf(fArr3, fArr3.length);
        GameUtils.checkNotNullExpression(copyOf3, "copyOf(...)");
        this.defaultWidths = copyOf3;
        setImportantForAccessibility(2);
        setClickable(false);
        // Layer type 0 draws straight to the view's canvas with no offscreen layer.
        setLayerType(0, (Paint) null);
    }

    public final void resetAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Cancelling first stops further updates before the fields below are restored.
            valueAnimator.cancel();
        }
        this.animator = null;
        float[] fArr = this.initialProgress;
        // These are copies, not shared references, so later edits to the live arrays leave the
        // saved values intact.
        float[] copyOf = Arrays.copyOf(fArr, fArr.length);
        GameUtils.checkNotNullExpression(copyOf, "copyOf(...)");
        this.progress = copyOf;
        this.animating = false;
        setSuccessProgress(0.0f);
        float[] fArr2 = this.defaultAngles;
        float[] copyOf2 = Arrays.copyOf(fArr2, fArr2.length);
        GameUtils.checkNotNullExpression(copyOf2, "copyOf(...)");
        this.angles = copyOf2;
        float[] fArr3 = this.defaultHeights;
        float[] copyOf3 = Arrays.copyOf(fArr3, fArr3.length);
        GameUtils.checkNotNullExpression(copyOf3, "copyOf(...)");
        this.heights = copyOf3;
        float[] fArr4 = this.defaultWidths;
        float[] copyOf4 = Arrays.copyOf(fArr4, fArr4.length);
        GameUtils.checkNotNullExpression(copyOf4, "copyOf(...)");
        this.widths = copyOf4;
        invalidate();
    }

    public final float getPhase() {
        return this.phase;
    }

    public final float getSuccessProgress() {
        return this.successProgress;
    }

    public final float getWaterPhase() {
        return this.waterPhase;
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stopping the animator here keeps it from running after the view leaves the window.
        resetAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float f;
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        canvas.save();
        // Width and height scale independently, so a 640 by 116 view doubles x only and widens
        // every shape.
        canvas.scale(((float) getWidth()) / 320.0f, ((float) getHeight()) / 116.0f);
        canvas.translate(160.0f, 101.0f);
        float f2 = 1.0f;
        if (this.animating) {
            // Pulse between 0.88 and 1.0: phase 0.25 gives 1.0 and 0.75 gives 0.88; it is 1 when
            // not animating.
            f = (((float) Math.sin(((double) this.phase) * 3.141592653589793d * 2.0d)) * 0.06f) + 0.94f;
        } else {
            f = 1.0f;
        }
        float f3 = this.successProgress;
        float f4 = 0.0f;
        if (f3 > 0.0f && f3 < 1.0f) {
            // A bell over successProgress: 0.5 gives 1, while 0 or 1 give no flash.
            f4 = (float) Math.sin(((double) f3) * 3.141592653589793d);
        }
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // Glow alpha goes from 147 with no flash to 255 at the flash peak.
        paint.setAlpha((int) (((((f4 * 33.0f) + 45.0f) / 78.0f) * 255.0f)));
        paint.setShader(this.glowShader);
        canvas.drawOval(-135.0f, -90.0f, 135.0f, 10.0f, paint);
        paint.setShader((Shader) null);
        paint.setAlpha(255);
        int i = 0;
        // Three rings, each a third of a cycle apart; at offset 0 a ring has radius 35 and alpha
        // 126, fading toward 26 as it widens toward 105.
        for (int i2 = 3; i < i2; i2 = 3) {
            float f5 = this.animating ? (((float) i) / 3.0f + this.waterPhase) % f2 : ((float) i) / 3.0f;
            float f6 = 35.0f + (70.0f * f5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(i == 0 ? 1.35f : 0.8f);
            paint.setColor(Color.argb((int) ((100.0f * (f2 - f5)) + 26.0f), 166, 253, 246));
            float f7 = -f6;
            // Ring height is 0.072 of its width, giving flat ellipses around the origin.
            canvas.drawOval(f7, 0.072f * f7, f6, f6 * 0.072f, paint);
            i++;
            f2 = 1.0f;
        }
        if (f4 > 0.0f) {
            paint.setStrokeWidth(1.8f);
            paint.setColor(Color.argb((int) (205.0f * f4), 255, 231, 153));
            // Flash ring: at successProgress 0.5 it has radius 93 and alpha 205.
            float clampInt = 38.0f + (this.successProgress * 110.0f);
            float f8 = -clampInt;
            canvas.drawOval(f8, 0.09f * f8, clampInt, clampInt * 0.09f, paint);
        }
        int length = this.angles.length;
        for (int i3 = 0; i3 < length; i3++) {
            float f9 = this.progress[i3];
            // A shape with no progress is skipped, except indices 2, 3 and 6, which still draw an
            // outline.
            if (!(f9 <= 0.0f) || CollectionUtilsKt.listOf(new Integer[]{2, 3, 6}).contains(Integer.valueOf(i3))) {
                canvas.save();
                canvas.rotate(this.angles[i3]);
                float f10 = this.widths[i3] / 29.0f;
                // The x scale is width over 29; the y argument includes heights over 76, the
                // length of the drop path, which ends at -76.
                canvas.scale(f10, Easing.mix(f9, 0.16f, 0.84f, this.heights[i3] / 76.0f));
                Path path2 = this.path;
                path2.reset();
                path2.moveTo(0.0f, 0.0f);
                path2.cubicTo(-25.0f, -20.0f, -29.0f, -45.0f, 0.0f, -76.0f);
                path2.cubicTo(29.0f, -45.0f, 25.0f, -20.0f, 0.0f, 0.0f);
                Path path3 = this.highlightPath;
                // A filled shape gets, in order, a soft wide halo stroke, the gradient fill, a
                // facet highlight and vein strokes, each with alpha scaled by progress.
                if (f9 > 0.0f) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(7.0f);
                    paint.setColor(Color.argb((int) ((19.0f * f9) * f), 113, 245, 255));
                    canvas.drawPath(path2, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAlpha(255);
                    paint.setAlpha((int) (f9 * 255.0f));
                    paint.setShader(this.dropShader);
                    canvas.drawPath(path2, paint);
                    paint.setShader((Shader) null);
                    paint.setAlpha(255);
                    path3.reset();
                    path3.moveTo(0.0f, -74.0f);
                    path3.lineTo(-9.0f, -42.0f);
                    path3.lineTo(0.0f, -29.0f);
                    path3.lineTo(13.0f, -43.0f);
                    path3.lineTo(0.0f, -74.0f);
                    paint.setColor(Color.argb((int) (48.0f * f9), 222, 255, 255));
                    canvas.drawPath(path3, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(0.65f);
                    paint.setColor(Color.argb((int) (155.0f * f9), 199, 254, 255));
                    canvas.drawPath(path3, paint);
                    path3.reset();
                    path3.moveTo(0.0f, 0.0f);
                    path3.cubicTo(3.0f, -24.0f, -4.0f, -42.0f, 0.0f, -76.0f);
                    canvas.drawPath(path3, paint);
                    path3.reset();
                    path3.moveTo(0.0f, -13.0f);
                    path3.lineTo(-15.0f, -35.0f);
                    path3.moveTo(0.0f, -28.0f);
                    path3.lineTo(18.0f, -42.0f);
                    canvas.drawPath(path3, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                // The outline is drawn for every visible shape, and is thicker when the shape has
                // progress.
                paint.setStrokeWidth(f9 > 0.0f ? 1.15f : 0.7f);
                paint.setColor(Color.argb((int) (CommonUtils.scaleOffset(202, f9, f, 21)), 180, 251, 253));
                canvas.drawPath(path2, paint);
                // A gold stroke along the right edge, widened by the flash, and a dot at the tip.
                if (f9 > 0.0f) {
                    path3.reset();
                    path3.moveTo(0.0f, -1.0f);
                    path3.cubicTo(23.0f, -20.0f, 26.0f, -45.0f, 0.0f, -76.0f);
                    paint.setStrokeWidth((f4 * 0.55f) + 0.9f);
                    paint.setColor(Color.argb((int) Easing.mix(85.0f, f4, 155.0f, f9), 255, 228, 149));
                    canvas.drawPath(path3, paint);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb((int) (200.0f * f9), 240, 255, 248));
                    canvas.drawCircle(0.0f, -76.0f, 1.35f, paint);
                }
                paint.setShader((Shader) null);
                canvas.restore();
            }
        }
        // Celebrating adds eight particles, and every third one then also gets a gold dot.
        int i4 = this.celebrating ? 15 : 7;
        for (int i5 = 0; i5 < i4; i5++) {
            // Each particle rises from y -12 to -76 as its cycle value goes from 0 to 1; with
            // waterPhase 0, particle 2 sits at 0.346, about y -34.1.
            float fmod = this.animating ? (((((float) i5) * 0.173f) + (this.waterPhase * 0.95f)) % 1.0f) : (((float) i5) * 0.173f) % 1.0f;
            float sin = (float) Math.sin((((double) fmod) * 1.9d) + (((double) i5) * 2.4d));
            float a = Easing.mix(i5 % 4, 20.0f, 41.0f, sin);
            float f11 = -12.0f - (fmod * 64.0f);
            // Alpha follows the sine of pi times the cycle value, fading in and out and peaking at
            // 90, or 165 when celebrating.
            int clampInt2 = CommonUtils2.clampInt((int) (Math.sin(((double) fmod) * 3.141592653589793d) * ((double) (this.celebrating ? 165 : 90))), 0, 255);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(clampInt2, 180, 253, 255));
            canvas.drawOval(a - 1.1f, f11 - 2.6f, a + 1.1f, f11 + 2.6f, paint);
            if (this.celebrating && i5 % 3 == 0) {
                paint.setColor(Color.argb(clampInt2, 255, 227, 152));
                canvas.drawCircle(a + 8.0f, f11 + 5.0f, 1.2f, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        // Highlight alpha is 185 when idle with no flash and reaches 245 when the pulse is 1 and
        // the flash peaks.
        int i6 = (int) ((f4 * 60.0f) + (f * 185.0f));
        if (i6 > 255) {
            i6 = 255;
        }
        paint.setAlpha(i6);
        paint.setShader(this.highlightShader);
        canvas.drawCircle(0.0f, -2.0f, 20.0f, paint);
        paint.setShader((Shader) null);
        paint.setAlpha(255);
        paint.setColor(Color.argb(220, 255, 252, 223));
        canvas.drawOval(-4.4f, -3.9f, 4.4f, -0.5f, paint);
        canvas.restore();
    }

    /**
     * Stores the value only; no redraw is requested here.
     */
    public final void setPhase(float f) {
        this.phase = f;
    }

    /**
     * Unlike the other two setters, this one requests a redraw.
     */
    public final void setSuccessProgress(float f) {
        this.successProgress = f;
        invalidate();
    }

    public final void setWaterPhase(float f) {
        this.waterPhase = f;
    }
}
