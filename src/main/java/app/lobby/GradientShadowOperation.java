/*
 * Draws a shadow band along a line segment. The canvas is moved to the end point and rotated to
 * the segment's angle. A rectangle as long as the segment, and i pixels thick above the line, is
 * then filled with a three-colour gradient across its thickness.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public final class GradientShadowOperation extends ShadowOperation {
    public final PathLineToOp start;
    public final float endX;
    public final float endY;

    public final float getAngle() {
        // Angle from the slope, in degrees between -90 and 90. For example, start (10,10) and end
        // (0,0) give atan(1) = 45. A vertical segment gives an infinite float slope, which atan
        // maps to plus or minus 90 rather than throwing.
        return (float) Math.toDegrees(Math.atan((this.start.mY - this.endY) / (this.start.mX - this.endX)));
    }

    public GradientShadowOperation(PathLineToOp pathLineToOp, float f, float f2) {
        this.start = pathLineToOp;
        this.endX = f;
        this.endY = f2;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPainter shadowPainter, int i, Canvas canvas) {
        PathLineToOp pathLineToOp = this.start;
        float f = pathLineToOp.mY;
        float f2 = this.endY;
        float f3 = pathLineToOp.mX;
        float f4 = this.endX;
        // Segment length, used as the rect width; from (0,0) to (3,4) it is 5.
        float hypot = (float) Math.hypot((double) (f - f2), (double) (f3 - f4));
        RectF rectF = new RectF(0.0f, 0.0f, hypot, 0.0f);
        Matrix matrix2 = this.renderMatrix;
        matrix2.set(matrix);
        // Pre-concatenation applies the rotation first and then the move to (endX, endY), so the
        // rect laid from the origin along the x axis ends up lying along the segment.
        matrix2.preTranslate(f4, f2);
        matrix2.preRotate(getAngle());
        // The rect becomes i tall and is shifted up by i, spanning y from -i to 0 in the rotated
        // frame.
        rectF.bottom += (float) i;
        rectF.offset(0.0f, (float) -i);
        // The colours are written into ShadowPainter's static array, so each draw overwrites the
        // values from the previous one.
        int[] colors = ShadowPainter.gradientColors;
        colors[0] = shadowPainter.outlineColor;
        colors[1] = shadowPainter.spotColor;
        colors[2] = shadowPainter.ambientColor;
        Paint paint = shadowPainter.blurPaint;
        float left = rectF.left;
        float top = rectF.top;
        float bottom = rectF.bottom;
        float[] positions = ShadowPainter.gradientPositions;
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        // The gradient runs from the rect's top to its bottom, across the band's thickness, at the
        // shared gradientPositions. CLAMP extends the end colours beyond that range.
        paint.setShader(new LinearGradient(left, top, left, bottom, colors, positions, mode));
        // save and restore keep the concatenated matrix from affecting later drawing on this
        // canvas.
        canvas.save();
        canvas.concat(matrix2);
        canvas.drawRect(rectF, paint);
        canvas.restore();
    }
}
