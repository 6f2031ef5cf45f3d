/*
 * Immutable value of five doubles with field-by-field equality, hashing and text form.
 */
package app.lobby;

public final class Pose {
    public final double angle;
    public final double depth;
    public final double lift;
    public final double poseX;
    public final double poseY;

    public Pose(double x, double y, double angle, double lift, double depth) {
        this.poseX = x;
        this.poseY = y;
        this.angle = angle;
        this.lift = lift;
        this.depth = depth;
    }

    /**
     * Bitmask constructor: bit 1 replaces x with 0, bit 8 replaces d3 with 0, and angle is always
     * 0. d3 becomes lift and d4 becomes depth, so new Pose(5, 6, 7, 8, 9) yields x 0, y 6, angle
     * 0, lift 0, depth 8.
     */
    public Pose(double d, double d2, double d3, double d4, int i) {
        this((i & 1) != 0 ? 0.0d : d, d2, 0.0d, (i & 8) != 0 ? 0.0d : d3, d4);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pose)) {
            return false;
        }
        Pose pose2 = (Pose) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Double.hashCode below.
        return Double.compare(this.poseX, pose2.poseX) == 0 && Double.compare(this.poseY, pose2.poseY) == 0 && Double.compare(this.angle, pose2.angle) == 0 && Double.compare(this.lift, pose2.lift) == 0 && Double.compare(this.depth, pose2.depth) == 0;
    }

    @Override
    public final int hashCode() {
        return (((((((Double.hashCode(this.poseX) * 31) + Double.hashCode(this.poseY)) * 31) + Double.hashCode(this.angle)) * 31) + Double.hashCode(this.lift)) * 31) + Double.hashCode(this.depth);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Pose(x=");
        sb.append(this.poseX);
        sb.append(", y=");
        sb.append(this.poseY);
        sb.append(", angle=");
        sb.append(this.angle);
        sb.append(", lift=");
        sb.append(this.lift);
        // Depth is printed under the label z.
        sb.append(", z=");
        sb.append(this.depth);
        sb.append(')');
        return sb.toString();
    }
}
