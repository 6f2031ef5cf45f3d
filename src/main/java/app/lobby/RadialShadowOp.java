/*
 * Paints the soft shadow of an ArcShape with a radial gradient using the ShadowPainter's shared
 * colours, positions and paints. A positive sweep builds a pie path, grows the bounds by
 * shadowSize and clears the shape's own area so only the surrounding ring is shaded; a negative
 * sweep draws the gradient arc directly with the colour order reversed.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class RadialShadowOp extends ShadowOperation {
    public final ArcShape shape;

    public RadialShadowOp(ArcShape arcShape) {
        this.shape = arcShape;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter shadowPainter, int shadowSize, Canvas canvas) {
        RectF bounds;
        float startAngle = this.shape.startAngle;
        float sweepAngle = this.shape.sweepAngle;
        ArcShape arcShape = this.shape;
        // A fresh copy of the shape's rectangle, because the positive branch insets it in place.
        RectF arcBounds = new RectF(arcShape.left, arcShape.top, arcShape.right, arcShape.bottom);
        shadowPainter.getClass();
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = shadowPainter.path;
        // cornerColors and cornerPositions are static arrays shared through ShadowPainter, so each
        // draw overwrites the values the gradient reads.
        int[] colors = ShadowPainter.cornerColors;
        // Negative sweep: colours run transparent, outline, spot, ambient from centre outward,
        // with no clearing path and no growth.
        if (negativeSweep) {
            colors[0] = 0;
            colors[1] = shadowPainter.outlineColor;
            colors[2] = shadowPainter.spotColor;
            colors[3] = shadowPainter.ambientColor;
            bounds = arcBounds;
        } else {
            path.rewind();
            bounds = arcBounds;
            // Pie wedge from the centre along the arc, used below to clip out and clear the
            // shape's interior.
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(arcBounds, startAngle, sweepAngle);
            path.close();
            // Grows the same RectF by shadowSize on every side, so the gradient reaches past the
            // arc's edge.
            bounds.inset(-shadowSize, -shadowSize);
            colors[0] = 0;
            colors[1] = shadowPainter.ambientColor;
            colors[2] = shadowPainter.spotColor;
            colors[3] = shadowPainter.outlineColor;
        }
        float radius = bounds.width() / 2.0f;
        // A zero or negative width leaves no radius for the gradient, so nothing is drawn.
        if (radius <= 0.0f) {
            return;
        }
        // Gradient stops, worked for shadowSize 10 and a grown width of 100: radius 50, innerStop
        // 0.8, second stop 0.9, so the colour ramp spans the outer shadowSize band.
        float innerStop = 1.0f - (shadowSize / radius);
        // Only entries 1 and 2 are written here; entries 0 and 3 keep what the shared array
        // already holds.
        float[] positions = ShadowPainter.cornerPositions;
        positions[1] = innerStop;
        positions[2] = ((1.0f - innerStop) / 2.0f) + innerStop;
        RadialGradient radialGradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, colors, positions, Shader.TileMode.CLAMP);
        Paint paint = shadowPainter.blurPaint;
        paint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // The gradient is circular in width units, so the y axis is scaled by height/width for
        // oval bounds.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!negativeSweep) {
            // Positive sweep: shadow is excluded from the wedge interior, and clearPaint is drawn
            // over the wedge path.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, shadowPainter.clearPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
        canvas.restore();
    }
}
