package app.lobby;

import android.graphics.PointF;

/**
 * A fixed point of the table that gifts fly to when the seat has no anchor of its own.
 */
public final class AnchorPoint {
    public final PointF point;

    public AnchorPoint(PointF point) {
        this.point = point;
    }
}
