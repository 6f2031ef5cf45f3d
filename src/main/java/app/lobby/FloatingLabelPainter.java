/*
 * Draws animated press feedback for labelled controls on a Canvas. setLabelActive stores a Press
 * per title in states, and getLabelProgress turns it into an eased value measured on the uptime
 * clock in seconds. drawFrame first drops entries from emitters that ThresholdPredicate matches.
 * It then paints a trail and three glow dots under each remaining one, tinted from the label's
 * TintStyle. All drawing helpers share one Paint and set its style, color and shader before each
 * draw. drawFrame's result tells the caller whether another frame is needed.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FloatingLabelPainter {
    public boolean disabled;
    public final Context context;
    /**
     * drawFrame skips emitters whose label has no entry here; several keys share identical style
     * values.
     */
    public final Object labels = MapUtil.mapOf(
            new Pair("胡", new TintStyle(Color.rgb(255, 92, 102), 0.00, 1.00)),
            new Pair("吃", new TintStyle(Color.rgb(56, 222, 163), 0.19, 0.85)),
            new Pair("碰", new TintStyle(Color.rgb(255, 156, 46), 0.38, 0.92)),
            new Pair("过", new TintStyle(Color.rgb(56, 184, 245), 0.57, 0.72)),
            new Pair("准备", new TintStyle(Color.rgb(255, 156, 46), 0.38, 0.92)),
            new Pair("返回大厅", new TintStyle(Color.rgb(56, 184, 245), 0.57, 0.72)));
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public final Paint paint = new Paint(1);
    public final Paint textPaint;
    public final LinkedHashMap states = new LinkedHashMap();
    public final ArrayList emitters = new ArrayList();
    public int activeCount;
    public Double lastFrameTime;

    public FloatingLabelPainter(Context context) {
        this.context = context;
        Paint textPaint = new Paint(1);
        textPaint.setTypeface(Typography.INSTANCE.getTitleTypeface(this.context));
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint = textPaint;
    }

    /**
     * Replaces only the alpha byte and keeps the RGB. Alpha is clamped to 0..1 first, so 0.2 gives
     * 51 (0x33) and 1.5 gives 255.
     */
    public static int withAlpha(int color, double alpha) {
        return (color & 0xFFFFFF) | ((LobbyUtils.roundToInt(CommonUtils2.clampDouble(alpha, 0.0, 1.0) * 255) << 24));
    }

    /**
     * The result is centered vertically on r with a height of 0.66 of r's height, and its left
     * edge sits 0.45 of the width left of center.
     */
    public static RectF computeIconBounds(RectF r) {
        return new RectF(r.centerX() - r.width() * 0.45f, r.centerY() - r.height() * 0.33f, CommonUtils.addScaledWidth(r, 0.45f, r.centerX()), r.centerY() + r.height() * 0.33f);
    }

    public static final float computeWaveY(
            double t, double seed, double waveRandom, TintStyle config, RectF r, double progress, boolean crest) {
        // At progress 0.5 the squared term is 0, while at progress 0 or 1 it subtracts 0.15,
        // moving the ends up by 15% of the rectangle height; t shifts the whole curve.
        double base = 0.84 - t + 0.023 * seed - 0.15 * Math.pow(Math.abs(2.0 * progress - 1.0), 2.0);
        double angle = 2.0 * Math.PI * progress;
        double wave = Math.sin(0.55 * seed + (config.phase * 2.0 * Math.PI + (0.92 * angle - 0.9 * waveRandom))) * 0.07 + base;
        wave += 0.028 * Math.sin(0.53 * waveRandom + 2.6 * angle + seed);
        // The crest bump is sin² of the progress: 0 at both ends and at most 0.017 at progress
        // 0.5.
        if (crest) {
            wave += 0.017 * Math.pow(Math.sin(Math.PI * progress), 2.0);
        }
        return (float) r.top + r.height() * (float) wave;
    }

    /**
     * Moves each channel toward 255 by amount. A channel of 55 with amount 0.5 becomes 55 + 200 ×
     * 0.5 = 155; amount 0 keeps the color and amount 1 gives white.
     */
    public static int lightenColor(int color, double amount) {
        return Color.rgb(
                LobbyUtils.roundToInt((double) Color.red(color) + (double) (255 - Color.red(color)) * amount),
                LobbyUtils.roundToInt((double) Color.green(color) + (double) (255 - Color.green(color)) * amount),
                LobbyUtils.roundToInt((double) Color.blue(color) + (double) (255 - Color.blue(color)) * amount));
    }

    public final double getLabelProgress(String title, double now) {
        double progress;
        Press entry = (Press) this.states.get(title);
        if (entry == null) {
            return 0.0;
        }
        // When disabled, the animation is skipped and the value jumps straight to its end state.
        if (this.disabled) {
            return entry.down ? 1.0 : 0.0;
        }
        // A press eases over 0.09 s and a release over 0.26 s. Both start from entry.amount, the
        // progress captured when the state changed.
        double normalizedStep = CommonUtils2.clampDouble((now - entry.start) / (entry.down ? 0.09 : 0.26), 0.0, 1.0);
        if (entry.down) {
            // Cubic ease-out from amount to 1. With amount 0.2, 0.045 s after the press the step
            // is 0.5, giving 0.2 + 0.8 × 0.875 = 0.9.
            progress = entry.amount + (1.0 - entry.amount) * (1.0 - Math.pow(1.0 - normalizedStep, 3.0));
        } else {
            if (normalizedStep >= 1.0) {
                return 0.0;
            }
            // Damped cosine decay to 0. Once the step passes about 0.175 (9 × step > π/2) the
            // cosine turns negative, so the value briefly dips below zero before settling.
            progress = (1.0 - normalizedStep) * (Math.cos(9.0 * normalizedStep) * (Math.exp(-6.0 * normalizedStep) * entry.amount));
        }
        return progress;
    }

    public final void drawGlow(Canvas c, float cx, float cy, float radius, double alpha, int tint) {
        // Glows at or below this alpha are not drawn.
        if (alpha <= 0.003) {
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        // The opaque white paint color leaves the gradient's own alpha unscaled. The shader is
        // cleared before the core circle so that circle draws in the plain lightened tint.
        this.paint.setColor(-1);
        this.paint.setShader(new RadialGradient(cx, cy, radius * 3.6f, new int[]{withAlpha(tint, 0.32 * alpha), withAlpha(tint, 0.0)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
        c.drawCircle(cx, cy, radius * 3.6f, this.paint);
        this.paint.setShader(null);
        this.paint.setColor(withAlpha(lightenColor(tint, 0.83), alpha));
        c.drawCircle(cx, cy, radius * 0.55f, this.paint);
    }

    public final void fillPath(Canvas c, Path path, int color) {
        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
        c.drawPath(path, this.paint);
    }

    public final boolean drawFrame(Canvas c) {
        GameUtils.checkParameterNotNull(c, "c");
        double now = ((double) SystemClock.uptimeMillis()) / 1000.0;
        if (this.activeCount == 0) {
            this.lastFrameTime = null;
        }
        // Pruning happens before drawing, so removed emitters are neither painted nor counted in
        // the return value.
        CollectionUtils.removeWhereInList(this.emitters, new ThresholdPredicate(now, this));
        Iterator it = this.emitters.iterator();
        while (it.hasNext()) {
            HistoryEntry item = (HistoryEntry) it.next();
            TintStyle sourceStyle = (TintStyle) ((Map) this.labels).get(item.label);
            if (sourceStyle == null) {
                continue;
            }
            // Progress is elapsed time over a 0.36 s lifetime, clamped at 0 only.
            double itemProgress = Math.max(0.0, (now - item.startTime) / 0.36);
            RectF rect = computeIconBounds(item.bounds);
            // The trail half-width grows from 0.18 to 0.47 of the icon width with a cubic
            // ease-out; 0.18 + 0.29 is reached at progress 1.
            float trailWidth = rect.width() * (float) (0.18 + 0.29 * (1.0 - Math.pow(1.0 - itemProgress, 3.0)));
            Path trail = new Path();
            // The trail slides down 3 px over the lifetime, and its midpoint sags by up to 2 px at
            // progress 0.5.
            float trailTop = rect.bottom + 1.0f + (float) (3.0 * itemProgress);
            trail.moveTo(rect.centerX() - trailWidth, trailTop);
            trail.quadTo(rect.centerX(), trailTop + (float) (2.0 * Math.sin(Math.PI * itemProgress)), rect.centerX() + trailWidth, trailTop);
            strokePath(0.85f, withAlpha(lightenColor(sourceStyle.tint, 0.65), 0.65 * Math.pow(1.0 - itemProgress, 2.0)), c, trail);
            for (int i = 0; i < 3; i++) {
                // Dots sit at center − w, center and center + w. i % 2 makes the middle dot rise 9
                // px per unit of progress and the outer ones 6 px, and all fade with (1 −
                // progress)².
                drawGlow(
                        c,
                        rect.centerX() + (i - 1) * trailWidth,
                        rect.bottom - 2.0f - (float) ((6 + (i % 2) * 3) * itemProgress),
                        1.0f,
                        0.7 * Math.pow(1.0 - itemProgress, 2.0),
                        sourceStyle.tint);
            }
        }
        // Another frame is wanted only while not disabled and either activeCount is positive or
        // emitters remain.
        return !this.disabled && (this.activeCount > 0 || !this.emitters.isEmpty());
    }

    public final void fillGradientRect(Canvas canvas, RectF r, int[] colors, float[] stops, float x0, float y0, float x1, float y1) {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-1);
        // The shader is removed afterwards so later solid fills on the shared paint are not
        // gradient-filled.
        this.paint.setShader(new LinearGradient(x0, y0, x1, y1, colors, stops, Shader.TileMode.CLAMP));
        canvas.drawRect(r, this.paint);
        this.paint.setShader(null);
    }

    public final void setLabelActive(String title, boolean down) {
        GameUtils.checkParameterNotNull(title, "title");
        Object obj = this.states.get(title);
        final Press entry = (Press) obj;
        // Repeating the current state is ignored, so an animation in progress is not restarted.
        if (entry != null && entry.down == down) {
            return;
        }
        double now = ((double) SystemClock.uptimeMillis()) / 1000.0;
        // Progress is read before the entry is replaced. The new Press therefore starts from the
        // value now on screen, and a press interrupted by a release (or the reverse) continues
        // without a jump.
        double currentProgress = this.getLabelProgress(title, now);
        LinkedHashMap linkedHashMap = this.states;
        linkedHashMap.put(title, new Press(now, currentProgress, down));
    }

    public final void reset() {
        this.states.clear();
        this.emitters.clear();
        this.lastFrameTime = null;
    }

    public final void strokePath(float width, int color, Canvas c, Path path) {
        // Clearing the shader keeps a gradient left on the shared paint from coloring the stroke.
        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(color);
        this.paint.setStrokeWidth(width);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        c.drawPath(path, this.paint);
    }

}
