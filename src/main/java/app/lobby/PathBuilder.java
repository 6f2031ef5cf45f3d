/*
 * Builds a shape as two parallel lists while tracking the current point and heading. The points
 * list holds the line operations. The segments list holds a GradientShadowOperation for each line,
 * plus RadialShadowOp arcs where the heading turns. lineTo feeds both lists, calling rotateTo
 * first so any turn arc comes before the line's segment. applyTo replays only the points list into
 * an Android Path. Call reset to start a new shape; the constructor begins at (0,0) with heading
 * 270.
 */
package app.lobby;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

public final class PathBuilder {
    public final ArrayList segments = new ArrayList();
    public float currentX;
    public float currentY;
    public float endHeading;
    public float heading;
    public final ArrayList points = new ArrayList();
    public float startY;

    public PathBuilder() {
        reset(0.0f, 270.0f, 0.0f);
    }

    public final void reset(float startY, float startHeading, float sweep) {
        this.startY = startY;
        this.currentX = 0.0f;
        this.currentY = startY;
        this.heading = startHeading;
        // endHeading stays in [0,360) only when startHeading plus sweep is non-negative; for
        // example, a start of 270 with a sweep of 180 gives 450 % 360 = 90.
        this.endHeading = (startHeading + sweep) % 360.0f;
        this.points.clear();
        this.segments.clear();
    }

    public final void applyTo(Matrix matrix, Path path) {
        ArrayList arrayList = this.points;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((PathOperation) arrayList.get(i)).applyTo(matrix, path);
        }
    }

    /** Adds a connecting arc from the current heading, skipped when the turn exceeds 180 degrees. */
    public final void rotateTo(float targetHeading) {
        float currentHeading = this.heading;
        if (currentHeading == targetHeading) {
            return;
        }
        // The turn is measured from the current heading to the target and brought into [0,360).
        // For example, a heading of 350 with a target of 10 gives (10 - 350 + 360) % 360 = 20.
        float sweepAngle = (((targetHeading - currentHeading) + 360.0f) % 360.0f);
        if (sweepAngle > 180.0f) {
            // A skipped turn adds no arc and leaves heading unchanged here; lineTo still sets the
            // heading afterwards.
            return;
        }
        // Both coordinate pairs are the current point, so the arc is anchored at a single point
        // where the turn happens.
        ArcShape arcShape = new ArcShape(this.currentX, this.currentY, this.currentX, this.currentY);
        arcShape.startAngle = this.heading;
        arcShape.sweepAngle = sweepAngle;
        this.segments.add(new RadialShadowOp(arcShape));
        this.heading = targetHeading;
    }

    public final void lineTo(float x, float y) {
        PathLineToOp lineOp = new PathLineToOp();
        lineOp.mX = x;
        lineOp.mY = y;
        this.points.add(lineOp);
        GradientShadowOperation shadowOp = new GradientShadowOperation(lineOp, this.currentX, this.currentY);
        // A line's heading is its angle plus 270. The same value is stored twice: one copy goes to
        // rotateTo, and the other is assigned after it, so the heading is right even when rotateTo
        // skipped the turn.
        float lineHeading = shadowOp.getAngle() + 270.0f;
        float newHeading = shadowOp.getAngle() + 270.0f;
        // This runs while currentX and currentY still hold the line's start point, which is where
        // the arc is anchored.
        rotateTo(lineHeading);
        this.segments.add(shadowOp);
        this.heading = newHeading;
        this.currentX = x;
        this.currentY = y;
    }
}
