/*
 * Records the rectangles drawn during a frame in the coordinate space of the canvas matrix at
 * frame start, so that points in that space can be tested against them later. beginFrame must run
 * first in each frame: it resets the cursor and stores the inverse of the current canvas matrix.
 * acquireRect then maps each rectangle through the canvas's current matrix and that inverse,
 * reusing RectF objects from the list. hitTest looks only at the first cursor entries.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class RectHitTester {
    public final Matrix inverseMatrix = new Matrix();
    public final ArrayList rects = new ArrayList();
    public final Matrix tempMatrix = new Matrix();
    public int cursor;

    public final void beginFrame(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        this.cursor = 0;
        Matrix matrix = this.tempMatrix;
        canvas.getMatrix(matrix);
        matrix.invert(this.inverseMatrix);
    }

    public final void acquireRect(Canvas canvas, RectF rectF) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(rectF, "rect");
        // The list only grows. Entries past the cursor stay allocated and are overwritten in later
        // frames instead of being reallocated.
        if (this.cursor == this.rects.size()) {
            this.rects.add(new RectF());
        }
        ArrayList arrayList = this.rects;
        int i = this.cursor;
        this.cursor = i + 1;
        Object obj = arrayList.get(i);
        GameUtils.checkNotNullExpression(obj, "get(...)");
        RectF rectF2 = (RectF) obj;
        rectF2.set(rectF);
        Matrix matrix = this.tempMatrix;
        canvas.getMatrix(matrix);
        // Applying the current matrix and then the inverse of the frame-start matrix cancels the
        // transforms that were in place before beginFrame. For example, a translate by (10, 0)
        // made after beginFrame moves a rectangle at x = 0 to x = 10.
        matrix.postConcat(this.inverseMatrix);
        matrix.mapRect(rectF2);
    }

    public final boolean hitTest(float f, float y) {
        Iterable rangeUntil = CommonUtils2.rangeUntil(0, this.cursor);
        // With nothing recorded this frame (cursor 0), the range is empty and every point misses.
        if ((rangeUntil instanceof Collection) && ((Collection) rangeUntil).isEmpty()) {
            return false;
        }
        Iterator it = rangeUntil.iterator();
        while (it.hasNext()) {
            if (((RectF) this.rects.get(((IntIterator) it).nextInt())).contains(f, y)) {
                return true;
            }
        }
        return false;
    }
}
