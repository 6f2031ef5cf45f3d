/*
 * Adds an arc, set by a bounding box and two angles, to a path that is held in transformed
 * coordinates.
 */
package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public final class ArcShape extends ShapePathStep {
    public static final RectF tempRect = new RectF();
    public final float left, top, right, bottom;
    public float startAngle, sweepAngle;

    public ArcShape(float l, float t, float r, float b) {
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
    }

    @Override
    public final void transformPath(Matrix matrix, Path path) {
        Matrix inverse = this.matrix;
        // The matrix is undone, the arc is appended in local coordinates, then the matrix is
        // reapplied; arcTo with false joins the arc to the current point by a line.
        matrix.invert(inverse);
        path.transform(inverse);
        RectF rect = tempRect;
        rect.set(this.left, this.top, this.right, this.bottom);
        path.arcTo(rect, this.startAngle, this.sweepAngle, false);
        path.transform(matrix);
    }
}
