package app.lobby;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One piece of a shape's shadow, drawn by a ShadowPainter through a matrix; renderMatrix is
 * scratch space for the piece's own transform.
 */
public abstract class PainterEffect {
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    public final Matrix renderMatrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowPainter painter, int shadowSize, Canvas canvas);

    // Draws with no transform.
    public final void draw(ShadowPainter painter, int shadowSize, Canvas canvas) {
        draw(IDENTITY_MATRIX, painter, shadowSize, canvas);
    }
}
