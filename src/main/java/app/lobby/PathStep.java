package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * A shape path step that adds itself in untransformed coordinates: inverseMatrix is scratch
 * space for undoing the transform first.
 */
public abstract class PathStep extends PathOperation {
    public final Matrix inverseMatrix = new Matrix();

    public abstract void applyToPath(Matrix matrix, Path path);

    @Override
    public final void applyTo(Matrix matrix, Path path) {
        applyToPath(matrix, path);
    }
}
