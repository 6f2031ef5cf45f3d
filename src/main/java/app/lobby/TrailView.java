/*
 * Draws a glowing light trail behind the host lobby's mascot view. start seeds the trail at the
 * mascot center and posts Choreographer frames through ScrollFrameCallback. trimTrail eats the
 * trail away from its oldest end. onDraw paints a radial glow at the trail center. When the points
 * changed, it rebuilds three tapered ribbon outlines from smoothed samples and fills them, and it
 * may add a rotated streak on the mascot. stop, detaching and a hidden window all cancel the
 * pending frame and clear the state. The points list, pathsDirty, intensity, glowAlpha and
 * remainingLength are shared between these steps.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

public final class TrailView extends View {
    public final ClubLobbyView host;
    public final ScrollFrameCallback frameCallback;
    /**
     * Ordered oldest first. Index 0 is the tail that trimTrail shortens and that onDraw tapers to
     * zero width.
     */
    public final ArrayList<LightDot> points = new ArrayList<>(240);
    /**
     * The flag value 1 is Paint.ANTI_ALIAS_FLAG. The same Paint is reused for every fill, so
     * onDraw resets its shader and alpha before returning.
     */
    public final Paint paint = new Paint(1);
    /**
     * Outlines of the wide halo, the middle band and the core, with full widths of 14, 7.8 and
     * 2.2.
     */
    public final Path[] paths = new Path[3];
    /**
     * Scratch buffers for the sampled curve. With n trail points at most 1 + 16·(n − 1) samples
     * are written, for example 3825 for 240 points, so the list must stay at 512 points or fewer
     * to fit 8192.
     */
    public final float[] xs = new float[8192];
    public final float[] ys = new float[8192];
    public final float[] distances = new float[8192];
    public final float[] normalXs = new float[8192];
    public final float[] normalYs = new float[8192];
    
    public boolean running;
    public boolean paused;
    /**
     * True while a frame callback is posted; scheduleFrame will not post another until it is
     * cleared.
     */
    public boolean frameScheduled;
    /**
     * Set whenever the points change; onDraw rebuilds the paths only while it is true and then
     * clears it.
     */
    public boolean pathsDirty = true;
    public long startTime;
    public long lastFrameTime;
    public long frameTime;
    public float originX;
    public float scrollY;
    /**
     * Center of the radial glow; start sets it to the mascot center.
     */
    public float centerX;
    public float centerY;
    /**
     * Angle in degrees applied to the streak drawn when glowAlpha is positive.
     */
    public float rotation;
    /**
     * Trail length that is still shown; trimTrail reduces it and never takes it below 0. The
     * ribbon is drawn only while it is positive.
     */
    public float remainingLength;
    /** The trail length when the drag was released; the fade trims it all away in 850 ms. */
    public float padding;
    public float glowAlpha;
    public float intensity;

    public TrailView(final ClubLobbyView panel) {
        super(panel.getContext());
        this.host = panel;
        this.frameCallback = new ScrollFrameCallback(this);
        Path path;
        for (int i = 0; i < 3; ++i) {
            path = new Path();
            this.paths[i] = path;
        }
        this.setClickable(false);
        this.setFocusable(false);
        // The value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO. Together with the non-clickable and
        // non-focusable settings, this keeps the purely decorative view out of input and screen
        // readers.
        this.setImportantForAccessibility(2);
    }

    /**
     * Removes length pixels of trail from the oldest end while at least two points remain, so the
     * newest point is never removed. A segment that fits whole, or is shorter than 0.001, drops
     * its first point. Otherwise the first point is replaced by an interpolated one at fraction
     * length / segmentLength along the segment. For example, trimming 4 from a segment 10 long
     * whose times are 100 and 200 gives fraction 0.4 and a new time of 140.
     */
    public final void trimTrail(float length) {
        while (length > 0.0f && this.points.size() > 1) {
            final LightDot firstPoint = this.points.get(0);
            final LightDot secondPoint = this.points.get(1);
            final float x2 = secondPoint.pointX;
            final float x1 = firstPoint.pointX;
            final float y1 = secondPoint.pointY;
            final float y2 = firstPoint.pointY;
            float segmentLength = (float) Math.hypot(x2 - x1, y1 - y2);
            if (segmentLength <= length || segmentLength < 0.001f) {
                this.points.remove(0);
                length -= segmentLength;
                this.remainingLength = Math.max(0.0f, this.remainingLength - segmentLength);
            } else {
                final float it = length / segmentLength;
                final float x3 = MiscUtils.lerp(x2, x1, it, x1);
                final float y3 = MiscUtils.lerp(y1, y2, it, y2);
                final long t2 = secondPoint.timeMillis;
                final long t3 = firstPoint.timeMillis;
                this.points.set(0, new LightDot(x3, y3, t3 + ((long)((float)(t2 - t3) * it))));
                this.remainingLength = Math.max(0.0f, this.remainingLength - length);
                length = 0.0f;
            }
            this.pathsDirty = true;
        }
    }

    public final void start() {
        // Does nothing when animators are disabled or there is no mascot view, so running stays
        // false in those cases.
        if (!ClubLobbyView.animatorsEnabled(this.host)) return;
        
        final View mascotView = this.host.mascotView;
        if (mascotView == null) return;
        
        this.points.clear();
        this.running = true;
        this.frameTime = 0L;
        this.lastFrameTime = 0L;
        this.intensity = 1.0f;
        this.remainingLength = 0.0f;
        this.rotation = 0.0f;
        this.pathsDirty = true;
        // Uses the same +62 offset that onDraw applies to get mascotCenterX and mascotCenterY.
        this.originX = mascotView.getTranslationX() + 62.0f;
        final float translationY = mascotView.getTranslationY();
        this.centerX = this.originX;
        this.centerY = translationY + 62.0f;
        
        final float x = this.centerX;
        final float y = this.centerY;
        final long time = SystemClock.uptimeMillis();
        // Seeds the trail with a single point. The ribbon needs two points, so only the glow shows
        // until more points arrive.
        this.points.add(new LightDot(x, y, time));
        
        this.scheduleFrame();
        this.startTime = SystemClock.uptimeMillis();
    }

    public final void stop() {
        // Cancels a pending frame and clears frameScheduled, so a later start can post again.
        Choreographer.getInstance().removeFrameCallback(this.frameCallback);
        this.frameScheduled = false;
        this.running = false;
        this.frameTime = 0L;
        this.glowAlpha = 0.0f;
        this.intensity = 0.0f;
        this.remainingLength = 0.0f;
        this.points.clear();
        this.invalidate();
        
        final View mascotView = this.host.mascotView;
        int n;
        if (mascotView != null) n = 1;
        else n = 0;
        // Also redraws the mascot so that nothing the trail drew near it stays on screen.
        if (n != 0) mascotView.invalidate();
    }

    public final void scheduleFrame() {
        // Ensures at most one frame callback is posted at a time.
        if (this.frameScheduled) return;
        this.frameScheduled = true;
        Choreographer.getInstance().postFrameCallback(this.frameCallback);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops before the view is detached, so no posted frame runs for a view that is no longer
        // attached.
        this.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        CommonUtils.checkParameterNotNull(canvas, "canvas");
        // Draws nothing while paused, when animators are off, when the view or its window is not
        // visible (0 is View.VISIBLE) or while the lobby shows an overlay.
        if (this.paused) return;
        if (!ClubLobbyView.animatorsEnabled(this.host) || !this.isShown() || 
                this.getWindowVisibility() != 0 || this.host.lobbyState.overlay != null) return;
        
        final View mascotView = this.host.mascotView;
        if (mascotView == null) return;

        final float translationX = mascotView.getTranslationX();
        final float mascotCenterX = translationX + 62.0f;
        final float translationY = mascotView.getTranslationY();
        final float mascotCenterY = translationY + 62.0f;
        int trailColor;
        // These are RGB values without alpha; withAlpha adds the alpha at each use.
        if (this.host.mistTablesV2) trailColor = 0x639af1;
        else trailColor = 0x4dccd5;

        final int saveCount = canvas.save();
        final float left = this.host.safeInsetTop + 6.0f;
        final float top = this.host.navTop() + 247.0f + 6.0f;
        final float right = this.host.designWidth - this.host.safeInsetRight - 6.0f;
        final float bottom = this.host.footerTop() - 6.0f;
        
        // Keeps all trail drawing 6 pixels inside the region between the host's insets, the
        // navigation area and the footer.
        canvas.clipRect(left, top, right, bottom);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAlpha(0xff);
        
        // The glow follows whichever of glowAlpha and intensity is stronger. At full strength the
        // inner alpha is (int)(0.187 × 255) = 47 and the middle stop is 21, fading to 0 at radius
        // 114.
        final float glowStrength = Math.max(this.glowAlpha, this.intensity);
        final int[] glowColors = {
            withAlpha(trailColor, 0.187f * glowStrength),
            withAlpha(trailColor, 0.086f * glowStrength),
            withAlpha(trailColor, 0.0f)
        };
        final float[] glowStops = { 0.0f, 0.42f, 1.0f };
        
        final RadialGradient glowGradient = new RadialGradient(
            this.centerX, this.centerY, 114.0f, glowColors, glowStops, Shader.TileMode.CLAMP);
        this.paint.setShader(glowGradient);
        // The rectangle just bounds the 114-pixel circle. CLAMP fills its corners with the
        // transparent last color.
        canvas.drawRect(this.centerX - 114.0f, this.centerY - 114.0f, 
            this.centerX + 114.0f, this.centerY + 114.0f, this.paint);
        
        if (this.points.size() > 1 && this.remainingLength > 0.0f) {
            if (this.pathsDirty) {
                this.pathsDirty = false;
                for (final Path path : this.paths) path.reset();
                if (this.points.size() >= 2) {
                    // Each trail point k is the control point of a quadratic Bézier. The curve
                    // runs from the previous midpoint, or the first point, to the midpoint between
                    // k and k+1, and the last point ends at itself. This gives a smooth curve that
                    // passes near the points rather than through them.
                    float prevX = Lists.first(this.points).pointX;
                    float prevY = Lists.first(this.points).pointY;
                    this.xs[0] = prevX;
                    this.ys[0] = prevY;
                    this.distances[0] = 0.0f;
                    int pointCount = 1;
                    
                    int lastIdx = CollectionUtilsKt.getLastIndex(this.points);
                    if (1 <= lastIdx) {
                        int k = 1;
                        while (true) {
                            final LightDot curPoint = this.points.get(k);
                            final LightDot nextPoint = Lists.getOrNull(k + 1, this.points);
                            final float cx = curPoint.pointX;
                            final float nx = nextPoint != null ? (cx + nextPoint.pointX) / 2.0f : cx;
                            final float cy = curPoint.pointY;
                            final float ny = nextPoint != null ? (cy + nextPoint.pointY) / 2.0f : cy;
                            // The sample count is the control-polygon length divided by 6, rounded
                            // up and clamped to 1 to 16. Legs of 20 and 10 pixels, for example,
                            // give 30 / 6 = 5 samples.
                            final int segments = CommonUtils2.clampInt((int) (float) Math.ceil(
                                ((float) Math.hypot(cx - prevX, cy - prevY) + 
                                 (float) Math.hypot(nx - cx, ny - cy)) / 6.0f), 1, 16);
                            
                            if (1 <= segments) {
                                // Sampling starts at s = 1 so that the curve's start, already
                                // stored as the previous sample, is not duplicated. Distances
                                // accumulate as arc length from the tail.
                                int s = 1;
                                while (true) {
                                    final float t = (float) s / (float) segments;
                                    final float t1 = 1.0f - t;
                                    this.xs[pointCount] = t1 * t1 * prevX + 2.0f * t1 * t * cx + t * t * nx;
                                    final float sy = t1 * t1 * prevY + 2.0f * t1 * t * cy + t * t * ny;
                                    this.ys[pointCount] = sy;
                                    this.distances[pointCount] = this.distances[pointCount - 1] + 
                                        (float) Math.hypot(this.xs[pointCount] - this.xs[pointCount - 1], 
                                            sy - this.ys[pointCount - 1]);
                                    ++pointCount;
                                    if (s == segments) break;
                                    ++s;
                                }
                            }
                            if (k == lastIdx) break;
                            // 下一段曲线从本段的中点开始
                            prevX = nx;
                            prevY = ny;
                            ++k;
                        }
                    }
                    
                    int idx = 0;
                    while (idx < pointCount) {
                        // The normal is the central-difference tangent rotated by 90 degrees,
                        // using one-sided differences at the two ends. A tangent shorter than
                        // 0.001 reuses the previous normal, or (0, 1) at index 0.
                        final int prevIdx = Math.max(0, idx - 1);
                        final int nextIdx = Math.min(pointCount - 1, idx + 1);
                        final float dx = this.xs[nextIdx] - this.xs[prevIdx];
                        final float dy = this.ys[nextIdx] - this.ys[prevIdx];
                        final float len = (float) Math.hypot(dx, dy);
                        this.normalXs[idx] = len > 0.001f ? -dy / len : 
                            (idx > 0 ? this.normalXs[idx - 1] : 0.0f);
                        this.normalYs[idx] = len > 0.001f ? dx / len : 
                            (idx > 0 ? this.normalYs[idx - 1] : 1.0f);
                        ++idx;
                    }
                    
                    // The 0.001 floor avoids dividing by zero when every sample lies at the same
                    // spot.
                    final float totalDistance = Math.max(0.001f, this.distances[pointCount - 1]);
                    int pathIdx = 0;
                    for (final Path path : this.paths) {
                        final float baseWidth = pathIdx != 0 ? (pathIdx != 1 ? 2.2f : 7.8f) : 14.0f;
                        int side = 0;
                        // Side 0 walks from tail to head offset along the normal, and side 1 walks
                        // back offset against it. Closing the path then yields one filled outline.
                        while (side < 2) {
                            int i = 0;
                            while (i < pointCount) {
                                final int idx2 = side == 0 ? i : pointCount - 1 - i;
                                final float distRatio = this.distances[idx2] / totalDistance;
                                // The half-width grows as (distance / total)^0.8, from 0 at the
                                // tail to full at the head. At the midpoint, 0.5^0.8 ≈ 0.574, so
                                // the halo half-width there is about 7 × 0.574 ≈ 4.0.
                                final float taperRatio = (float) Math.pow((double) distRatio, 0.8);
                                final float offset = (side == 0 ? 1.0f : -1.0f) * (0.5f * baseWidth) * taperRatio;
                                final float innerX = this.xs[idx2] + this.normalXs[idx2] * offset;
                                final float outerY = this.ys[idx2] + this.normalYs[idx2] * offset;
                                // Only the very first vertex starts a new contour. Every other
                                // vertex, including the start of the return side, continues the
                                // same one.
                                if (side == 0 && idx2 == 0) {
                                    path.moveTo(innerX, outerY);
                                } else {
                                    path.lineTo(innerX, outerY);
                                }
                                ++i;
                            }
                            ++side;
                        }
                        path.close();
                        ++pathIdx;
                    }
                }
            }
            
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setShader(null);
            // At intensity 1 the halo alpha is 19, the middle band is 165 and the near-white core
            // is 102.
            this.paint.setColor(withAlpha(trailColor, this.intensity * 0.075f));
            canvas.drawPath(this.paths[0], this.paint);
            this.paint.setColor(withAlpha(trailColor, this.intensity * 0.65f));
            canvas.drawPath(this.paths[1], this.paint);
            this.paint.setColor(Color.argb((int)(0.4f * this.intensity * 255.0f), 239, 255, 255));
            canvas.drawPath(this.paths[2], this.paint);
        }
        
        if (this.glowAlpha > 0.0f) {
            final int saveCount2 = canvas.save();
            // The streak is centered on the mascot's current center, not on the glow center stored
            // in centerX and centerY.
            canvas.translate(mascotCenterX, mascotCenterY);
            canvas.rotate(rotation);
            this.paint.setStyle(Paint.Style.FILL);
            // With a shader set, this paint alpha still scales the gradient, so the whole streak
            // fades with glowAlpha.
            this.paint.setAlpha((int)(0xff * this.glowAlpha));
            
            // Runs from transparent tint, through tint at 0.74 alpha and near white, to fully
            // transparent, across a 100 × 14 rounded bar.
            final int[] tailColors = {
                withAlpha(trailColor, 0.0f),
                withAlpha(trailColor, 0.740000f),
                Color.rgb(237, 255, 255),
                0
            };
            final float[] tailStops = { 0.0f, 0.4f, 0.85f, 1.0f };
            
            final LinearGradient tailGradient = new LinearGradient(
                -50.0f, 0.0f, 50.0f, 0.0f, tailColors, tailStops, Shader.TileMode.CLAMP);
            this.paint.setShader(tailGradient);
            canvas.drawRoundRect(-50.0f, -7.0f, 50.0f, 7.0f, 7.0f, 7.0f, this.paint);
            canvas.restoreToCount(saveCount2);
        }
        
        this.paint.setShader(null);
        this.paint.setAlpha(0xff);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any visibility other than VISIBLE stops the trail and drops its points.
        if (visibility != 0) {
            this.stop();
        }
    }

    /**
     * Replaces the color's alpha with alpha × 255, truncated and clamped to 0..255, and ignores
     * the color's own alpha. For example, 0.65 gives 165 and 1.2 gives 255.
     */
    public static final int withAlpha(final int color, final float alpha) {
        final int alphaInt = CommonUtils2.clampInt((int)(alpha * 255), 0, 0xff);
        final int n = alphaInt;
        return Color.argb(n, Color.red(color), Color.green(color), Color.blue(color));
    }
}
