/*
 * Custom View that paints a looping celebration scene in a fixed design coordinate space centred
 * on (899, 411). It draws two rotating arc rings, three expanding ripple ellipses, 24 twinkling
 * star sparks, six falling petal bitmaps and, while burst is above zero, an expanding ring.
 * Callers place and scale the scene with designLeft, designTop and designScale, hide a top strip
 * with topInset, and animate it by setting progress and burst. All motion is derived from progress
 * on each onDraw, so the view keeps no animation state of its own. One Paint and one Path are
 * reused across every shape and frame.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class BurstView extends View {

    public final MatchAssets assets;

    /**
     * Petal image pre-scaled to 38x38 once so each frame only draws it; null when the assets have
     * no petal bitmap, in which case petals are skipped.
     */
    public final Bitmap bitmap;

    public final RectF bounds;

    public final Paint paint;

    /**
     * Reused for every star outline; it is reset before each spark so no frame allocates a new
     * path.
     */
    public final Path path;
    public float progress;
    public float topInset;
    public float designLeft = 0.0f;
    public float designTop = 0.0f;
    public float designScale = 1.0f;
    public float burst = 0.0f;

    public BurstView(MainActivity mainActivity, MatchAssets matchAssets) {
        super(mainActivity);
        this.assets = matchAssets;
        this.paint = new Paint(3);
        this.path = new Path();
        this.bounds = new RectF(-19.0f, -19.0f, 19.0f, 19.0f);
        Bitmap bitmap = matchAssets.petalBitmap;
        // The 38-pixel size matches bounds (-19 to 19), so the petal is drawn centred on the
        // origin that each petal's translate sets.
        this.bitmap = bitmap != null ? Bitmap.createScaledBitmap(bitmap, 38, 38, true) : null;
        setLayerType(0, null);
    }

    public final float getBurst() {
        return this.burst;
    }

    public final float getDesignLeft() {
        return this.designLeft;
    }

    public final float getDesignScale() {
        return this.designScale;
    }

    public final float getDesignTop() {
        return this.designTop;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final float getTopInset() {
        return this.topInset;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        // The shared paint still carries the style, shader and alpha left by the previous frame
        // (the last petal alpha, for example), so it is reset before any shape is drawn.
        Paint paint = this.paint;
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        canvas.save();
        // Clipping happens in view pixels before the design transform, so the strip above topInset
        // stays blank at any scale.
        canvas.clipRect(0.0f, this.topInset, getWidth(), getHeight());
        // Translate then scale, so every constant below is in design units and designScale 0.5
        // halves the whole scene around the shifted origin.
        canvas.translate(this.designLeft, this.designTop);
        float scale = this.designScale;
        canvas.scale(scale, scale);
        // Every animated term below is a rate times this value; progress 0.25 gives time 12.
        float time = this.progress * 48.0f;
        for (int ring = 0; ring < 2; ring++) {
            // Two concentric rings of radius 336 and 343; ring 0 turns 40 degrees per time unit
            // and ring 1 turns 26 the other way, with ring 1 starting 170 degrees further round.
            float radius = 336.0f + (ring * 7.0f);
            float drift = (ring == 0 ? 40.0f : -26.0f) * time;
            float offset = ring * 170.0f;
            // Arc lengths are 68.4 degrees for ring 0 and 36 degrees for ring 1.
            float sweep = (ring == 0 ? 0.19f : 0.1f) * 360.0f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring == 0 ? 2.0f : 1.5f);
            paint.setColor(ring == 0 ? this.assets.accentColor : this.assets.goldColor);
            // First pass is a faint glow: alpha 38 and a stroke four times the normal width, drawn
            // under the crisp pass that follows.
            paint.setAlpha(38);
            paint.setStrokeWidth(paint.getStrokeWidth() * 4.0f);
            canvas.drawArc(new RectF(899.0f - radius, 411.0f - radius, 899.0f + radius, radius + 411.0f), offset + drift + (-75.6f), sweep, false, paint);
            // Second pass restores full alpha and the normal width over the same arc.
            paint.setAlpha(255);
            paint.setStrokeWidth(ring == 0 ? 2.0f : 1.5f);
            canvas.drawArc(new RectF(899.0f - radius, 411.0f - radius, radius + 899.0f, 411.0f + radius), offset + drift + (-75.6f), sweep, false, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (int wave = 0; wave < 3; wave++) {
            // Each ripple's phase runs 0 to 1 every 3.8 time units, staggered by a third; at time
            // 0 the three waves sit at phases 0, 0.33 and 0.67.
            float phase = ((wave / 3.0f) + (time / 3.8f)) % 1.0f;
            // Alpha falls with phase: 127 at phase 0, 63 at phase 0.5, 0 just before the wave
            // restarts.
            paint.setColor(Color.argb((int) (((1.0f - phase) * 0.5f) * 255), 166, 253, 246));
            paint.setStrokeWidth(1.6f);
            // The ellipse grows from 300x32 at phase 0 to 860x104 at phase 1, centred at (899,
            // 721) below the rings.
            float halfWidth = ((560.0f * phase) + 300.0f) / 2.0f;
            float halfHeight = ((72.0f * phase) + 32.0f) / 2.0f;
            canvas.drawOval(899.0f - halfWidth, 721.0f - halfHeight, halfWidth + 899.0f, 721.0f + halfHeight, this.paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (int spark = 0; spark < 24; spark++) {
            // Sparks are spread round the centre at fixed angular steps and all drift slowly
            // together; distance cycles through five radii, 318 to 390.
            float angle = (time * 0.12f) + (spark * 2.39996f);
            float distance = 318.0f + ((spark % 5) * 18.0f);
            float x = 899.0f + (((float) Math.cos(angle)) * distance);
            // The vertical offset goes through CommonUtils.multiplyAdd with 0.84 and 411, placing
            // sparks around the centre height of the rings.
            float y = CommonUtils.multiplyAdd((float) Math.sin(angle), distance, 0.84f, 411.0f);
            // Brightness follows sin(3 * angle): mapped to 0.25..0.81 of 255, so alpha stays
            // between 63 and 206 and the clamp only guards rounding.
            int alpha = CommonUtils2.clampInt((int) (((((float) Math.sin(angle * 3.0f)) + 1.0f) * 0.28f + 0.25f) * 255.0f), 0, 255);
            // Every third spark is warm gold; the rest are pale cyan.
            paint.setColor(spark % 3 == 0 ? Color.argb(alpha, 255, 224, 152) : Color.argb(alpha, 166, 244, 255));
            // Outer point radius cycles through 2.5, 3.125, 3.75 and 4.375 by spark % 4; inner
            // corners sit at 22% of that, giving a thin four-pointed star.
            float outer = (((spark % 4) + 4.0f) * 1.25f) / 2.0f;
            float inner = 0.22f * outer;
            Path path = this.path;
            path.reset();
            path.moveTo(x, y - outer);
            path.lineTo(x + inner, y - inner);
            path.lineTo(x + outer, y);
            path.lineTo(x + inner, y + inner);
            path.lineTo(x, y + outer);
            path.lineTo(x - inner, y + inner);
            path.lineTo(x - outer, y);
            path.lineTo(x - inner, y - inner);
            path.close();
            canvas.drawPath(path, paint);
        }
        for (int petal = 0; petal < 6; petal++) {
            // Each petal's fall fraction loops every 13 time units, offset by sixths so the six
            // never land together.
            float fall = ((petal / 6.0f) + (time / 13.0f)) % 1.0f;
            // Petals fall in columns 155 units apart from x 490, swaying up to 30 units either
            // side.
            float x = 490.0f + (petal * 155.0f) + (((float) Math.sin((fall * 6.0f) + petal)) * 30.0f);
            // Vertical travel runs from 190 at fall 0 to 760 at fall 1, then wraps back to the
            // top.
            float y = 190.0f + (570.0f * fall);
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate((petal * 53.0f) + (95.0f * fall));
            // sin(pi * fall) fades each petal in and out: alpha 0 at the top and bottom of its
            // fall, about 216 halfway.
            paint.setAlpha(CommonUtils2.clampInt((int) (Math.sin(fall * 3.141592653589793d) * 0.85f * 255.0f), 0, 255));
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                // Drawn into bounds, so the bitmap is centred on the translated and rotated
                // origin.
                canvas.drawBitmap(bitmap, null, this.bounds, this.paint);
            }
            canvas.restore();
        }
        // Burst runs 0 to 1: at 0.5 the ring has radius 355, stroke 2.5 and alpha 90; at 1 it
        // reaches 420 with zero width and alpha.
        if (this.burst > 0.0f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((1.0f - this.burst) * 5.0f);
            paint.setColor(Color.argb((int) ((1.0f - this.burst) * 180), 255, 233, 164));
            canvas.drawCircle(899.0f, 411.0f, (this.burst * 130) + 290, this.paint);
            paint.setStyle(Paint.Style.FILL);
        }
        // Pairs with the save before clipping, so the caller's canvas gets back its original clip
        // and transform.
        canvas.restore();
    }

    public final void setBurst(float burst) {
        this.burst = burst;
    }

    public final void setDesignLeft(float designLeft) {
        this.designLeft = designLeft;
    }

    public final void setDesignScale(float designScale) {
        this.designScale = designScale;
    }

    public final void setDesignTop(float designTop) {
        this.designTop = designTop;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final void setTopInset(float topInset) {
        this.topInset = topInset;
    }
}
