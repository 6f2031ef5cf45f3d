package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * A path step drawn in its own local space: `matrix` is scratch space for the inverse transform.
 */
public abstract class ShapePathStep extends PathOperation {
    public final Matrix matrix = new Matrix();

    public abstract void transformPath(Matrix matrix, Path path);

    @Override
    public final void applyTo(Matrix matrix, Path path) {
        transformPath(matrix, path);
    }
}
