/*
 * Path step that adds a straight line to (mX, mY) in untransformed coordinates. The path is mapped
 * back by the inverse of matrix, extended, then mapped forward again.
 */
package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;

public final class PathLineToOp extends PathStep {
    public float mX;
    public float mY;

    @Override
    public final void applyToPath(Matrix matrix, Path path) {
        Matrix imageMatrix = this.inverseMatrix;
        matrix.invert(imageMatrix);
        path.transform(imageMatrix);
        path.lineTo(this.mX, this.mY);
        path.transform(matrix);
    }
}
