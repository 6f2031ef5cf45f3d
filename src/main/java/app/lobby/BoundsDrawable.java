/*
 * Drawable constant state that pairs a shape model with a bounds rectangle; newDrawable builds a
 * ClipRectDrawable tied back to this state.
 */
package app.lobby;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class BoundsDrawable extends ShapeState {
    public final RectF bounds;

    public BoundsDrawable(ShapeModel shapeModel, RectF bounds) {
        super(shapeModel);
        this.bounds = bounds;
    }

    public BoundsDrawable(BoundsDrawable boundsDrawable) {
        super(boundsDrawable);
        // The copy shares the same RectF instance, so changing the rectangle through either state
        // changes it for both.
        this.bounds = boundsDrawable.bounds;
    }

    @Override
    public final Drawable newDrawable() {
        ClipRectDrawable clipRectDrawable = new ClipRectDrawable(this);
        // The state is assigned again after construction, before the outline refresh below uses
        // it.
        clipRectDrawable.clipState = this;
        // Recompute the new drawable's outline from this state.
        clipRectDrawable.invalidateSelf();
        return clipRectDrawable;
    }
}
