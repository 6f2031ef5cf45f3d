/*
 * Draws the content of its PathRecord base while leaving out one rectangle held in clipState;
 * setExcludedBounds moves that rectangle and requests a redraw.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ClipRectDrawable extends PathRecord {

    public static final int DEFAULT_MODE;

    public BoundsDrawable clipState;

    static {
        DEFAULT_MODE = 0;
    }

    public ClipRectDrawable(ShapeState shapeState) {
        super(shapeState);
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // An empty rectangle (zero or negative width or height) excludes nothing, so the content
        // is drawn without touching the canvas clip.
        if (this.clipState.bounds.isEmpty()) {
            super.drawContent(canvas);
            return;
        }
        // Draw everything except the excluded rectangle
        canvas.save();
        canvas.clipOutRect(this.clipState.bounds);
        super.drawContent(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        // Swaps in a new BoundsDrawable built from the current state, and later bound changes go
        // to that new object.
        this.clipState = new BoundsDrawable(this.clipState);
        return this;
    }

    public final void setExcludedBounds(float left, float top, float right, float bottom) {
        RectF bounds = this.clipState.bounds;
        // Unchanged bounds skip invalidateSelf, so repeating the same values causes no redraw.
        if (left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom) {
            bounds.set(left, top, right, bottom);
            invalidateSelf();
        }
    }
}
