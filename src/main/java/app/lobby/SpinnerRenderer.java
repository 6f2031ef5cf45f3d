/*
 * Draws a rounded-square outline with a bright segment travelling around it, fading the whole
 * effect in or out as active toggles. OrbitSlot carries fade progress and start times between
 * calls, while the Paint, Paths, PathMeasure and point arrays are reused on every draw. A non-null
 * fixedTime skips the fade and takes the segment position from that time instead of the clock.
 * When system animators are off, only a thicker, more opaque static outline is drawn.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;

public final class SpinnerRenderer {
    public final ValueProvider callback;
    public final Paint paint;
    public final Path arcPath;
    public final Path segmentPath;
    public final PathMeasure pathMeasure;
    public final float[] tailPoint;
    public final float[] headPoint;

    public SpinnerRenderer(ValueProvider valueProvider) {
        this.callback = valueProvider;
        this.paint = new Paint(1);
        this.arcPath = new Path();
        this.segmentPath = new Path();
        this.pathMeasure = new PathMeasure();
        this.tailPoint = new float[2];
        this.headPoint = new float[2];
    }

    public final void draw(Canvas canvas, float centerX, float centerY, float density, boolean active, OrbitSlot orbitSlot, Double fixedTime) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(orbitSlot, "state");
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean areAnimatorsEnabled = ValueAnimator.areAnimatorsEnabled();
        if (fixedTime != null) {
            orbitSlot.active = active;
            orbitSlot.progress = active ? 1.0f : 0.0f;
        }
        if (orbitSlot.active != active) {
            orbitSlot.fromProgress = orbitSlot.progress;
            orbitSlot.transitionStart = uptimeMillis;
            orbitSlot.active = active;
            if (active) {
                orbitSlot.sweepStart = uptimeMillis;
            }
        }
        // remaining is one minus the elapsed fraction of a 180 ms fade, eased as 1 - remaining²:
        // 90 ms in gives remaining 0.5 and eased 0.75. With animators off or a fixedTime,
        // remaining is 0 and the eased value is 1.
        float remaining = 1.0f - ((!areAnimatorsEnabled || fixedTime != null) ? 1.0f : CommonUtils2.clampFloat(((float) (uptimeMillis - orbitSlot.transitionStart)) / 180.0f, 0.0f, 1.0f));
        float from = orbitSlot.fromProgress;
        float progress = CommonUtils.lerp(active ? 1.0f : 0.0f, from, 1.0f - (remaining * remaining), from);
        orbitSlot.progress = progress;
        Paint paint = this.paint;
        // getValue is called, its result unused, only while drawing live: no fixedTime, animators
        // on, and the slot active or still fading.
        if (fixedTime == null && areAnimatorsEnabled && (active || progress > 0.0f)) {
            this.callback.getValue();
        }
        // Once faded fully out nothing is drawn, though the slot state above has already been
        // updated.
        if (orbitSlot.progress <= 0.0f) {
            return;
        }
        // The outline is a square of half side 29.5 × density centred on (centerX, centerY) with
        // corner radius 9 × density; the path starts at the top middle and runs clockwise, so
        // distance 0 along it is that point.
        float halfSize = 29.5f * density;
        RectF bounds = new RectF(centerX - halfSize, centerY - halfSize, centerX + halfSize, halfSize + centerY);
        float radius = 9.0f * density;
        Path path = this.arcPath;
        path.reset();
        path.moveTo(centerX, bounds.top);
        float right = bounds.right;
        path.lineTo(right - radius, bounds.top);
        float diameter = 2 * radius;
        path.arcTo(new RectF(bounds.right - diameter, bounds.top, right, bounds.top + diameter), -90.0f, 90.0f);
        float edgeRight = bounds.right;
        float edgeBottom = bounds.bottom;
        path.lineTo(edgeRight, edgeBottom - radius);
        float cornerRight = bounds.right;
        float cornerBottom = bounds.bottom;
        path.arcTo(new RectF(cornerRight - diameter, cornerBottom - diameter, cornerRight, cornerBottom), 0.0f, 90.0f);
        float left = bounds.left;
        path.lineTo(left + radius, bounds.bottom);
        float arcLeft = bounds.left;
        float arcBottom = bounds.bottom;
        path.arcTo(new RectF(arcLeft, arcBottom - diameter, arcLeft + diameter, arcBottom), 90.0f, 90.0f);
        path.lineTo(bounds.left, bounds.top + radius);
        float topLeft = bounds.left;
        path.arcTo(new RectF(topLeft, bounds.top, topLeft + diameter, bounds.top + diameter), 180.0f, 90.0f);
        path.close();
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Without animators the outline is thicker (1.7 vs 0.8 × density) and more opaque: at
        // progress 1 its alpha is 204 instead of 40.
        paint.setStrokeWidth(density * (areAnimatorsEnabled ? 0.8f : 1.7f));
        paint.setColor(Color.rgb(117, 226, 213));
        paint.setAlpha((int) (orbitSlot.progress * 255 * (areAnimatorsEnabled ? 0.16f : 0.8f)));
        canvas.drawPath(path, paint);
        if (!areAnimatorsEnabled) {
            return;
        }
        // The highlighted segment runs once around the outline every 3.2 seconds.
        float phase;
        // With fixedTime 4.0, phase is (4.0 % 3.2) / 3.2 = 0.25, a quarter lap past the top
        // middle.
        if (fixedTime != null) {
            phase = (float) ((CommonUtils2.nonNegative(fixedTime) % 3.2d) / 3.2d);
        } else {
            phase = ((float) (CommonUtils2.maxLong(uptimeMillis - orbitSlot.sweepStart, 0L) % 3200)) / 3200.0f;
        }
        // The segment covers 0.28 of the outline and ends at phase. For phase 0.1, tailFraction is
        // 0.82 and headFraction 1.1, so it is built from two pieces, 0.82 to 1.0 of the length and
        // then 0 to 0.1.
        float tailFraction = ((phase - 0.28f) + 1.0f) % 1.0f;
        PathMeasure pathMeasure = this.pathMeasure;
        pathMeasure.setPath(path, false);
        float length = pathMeasure.getLength();
        Path segment = this.segmentPath;
        segment.reset();
        float tailDistance = tailFraction * length;
        float headFraction = tailFraction + 0.28f;
        pathMeasure.getSegment(tailDistance, Math.min(1.0f, headFraction) * length, segment, true);
        if (headFraction > 1.0f) {
            pathMeasure.getSegment(0.0f, (headFraction - 1.0f) * length, segment, true);
        }
        // start (stored in headPoint) is the tail end and end (stored in tailPoint) is the head at
        // phase, so the gradient runs from transparent at the tail to near-white at the head,
        // where the dot is drawn.
        float[] start = this.headPoint;
        pathMeasure.getPosTan(tailDistance, start, null);
        float[] end = this.tailPoint;
        pathMeasure.getPosTan(phase * length, end, null);
        paint.setShader(new LinearGradient(start[0], start[1], end[0], end[1], new int[]{Color.argb(0, 117, 226, 213), Color.argb(166, 117, 226, 213), Color.rgb(240, 255, 250)}, new float[]{0.0f, 0.48f, 1.0f}, Shader.TileMode.CLAMP));
        paint.setColor(-1);
        // The segment is stroked twice, first 5.2 × density wide at 15% alpha as a glow, then 1.65
        // × density wide at the fade's full alpha.
        paint.setAlpha((int) (orbitSlot.progress * 255 * 0.15f));
        paint.setStrokeWidth(5.2f * density);
        canvas.drawPath(segment, paint);
        paint.setAlpha((int) (orbitSlot.progress * 255));
        paint.setStrokeWidth(density * 1.65f);
        canvas.drawPath(segment, paint);
        // The shader is cleared so the head dot is filled in one solid colour.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(240, 255, 250));
        paint.setAlpha((int) (255 * orbitSlot.progress));
        canvas.drawCircle(end[0], end[1], density * 1.05f, paint);
    }
}
