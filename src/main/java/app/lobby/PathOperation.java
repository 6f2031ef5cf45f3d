package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * One step of a shape path, replayed into a path through a matrix.
 */
public abstract class PathOperation {
    public abstract void applyTo(Matrix matrix, Path path);
}
