package app.lobby;

import android.graphics.RectF;

/**
 * The corner sizes of a shape, top-left, top-right, bottom-right and bottom-left; all square
 * (size 0) unless set.
 */
public class ShapeAppearance {
    public final RectMeasure topLeft;
    public final RectMeasure topRight;
    public final RectMeasure bottomRight;
    public final RectMeasure bottomLeft;

    public ShapeAppearance() {
        this(new FixedCornerSize(0.0f), new FixedCornerSize(0.0f), new FixedCornerSize(0.0f), new FixedCornerSize(0.0f));
    }

    public ShapeAppearance(RectMeasure topLeft, RectMeasure topRight, RectMeasure bottomRight, RectMeasure bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    public ShapeModelBuilder toBuilder() {
        ShapeModelBuilder builder = new ShapeModelBuilder();
        builder.topLeft = this.topLeft;
        builder.topRight = this.topRight;
        builder.bottomRight = this.bottomRight;
        builder.bottomLeft = this.bottomLeft;
        return builder;
    }

    /** The radii of the four corners in the given bounds, as Path.addRoundRect takes them. */
    public final float[] radii(RectF bounds) {
        float tl = this.topLeft.measure(bounds);
        float tr = this.topRight.measure(bounds);
        float br = this.bottomRight.measure(bounds);
        float bl = this.bottomLeft.measure(bounds);
        return new float[] {tl, tl, tr, tr, br, br, bl, bl};
    }
}
