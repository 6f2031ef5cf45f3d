/*
 * Draws a group of effects: each child, in list order, receives this composite's own matrix along
 * with the painter, alpha and canvas passed in, and the parentMatrix argument is not forwarded.
 * Elements that are not PainterEffect fail the cast.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeEffect extends PainterEffect {
    public final ArrayList children;
    public final Matrix matrix;

    public CompositeEffect(ArrayList children, Matrix matrix) {
        this.children = children;
        this.matrix = matrix;
    }

    @Override
    public final void draw(Matrix parentMatrix, ShadowPainter painter, int alpha, Canvas canvas) {
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ((PainterEffect) iterator.next()).draw(this.matrix, painter, alpha, canvas);
        }
    }
}
