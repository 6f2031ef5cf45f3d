package app.lobby;

/**
 * The default corner of a shape: a quarter circle of the corner's size.
 */
public class DefaultCornerTreatment extends AppUtils {
    /** The corner path from the left edge round to the top edge, for a scale and a radius. */
    public void setPosition(PathBuilder pb, float interpolation, float radius) {
        float r = radius * interpolation;
        pb.reset(r, 180.0f, 90.0f);
        ArcShape arc = new ArcShape(0.0f, 0.0f, 2.0f * r, 2.0f * r);
        arc.startAngle = 180.0f;
        arc.sweepAngle = 90.0f;
        pb.points.add(arc);
        pb.currentX = r;
        pb.currentY = 0.0f;
        pb.heading = 270.0f;
    }
}
