/*
 * Immutable value of three floats, y, z and angle, with value equality; equals compares each with
 * Float.compare, so NaN equals NaN and 0.0 differs from -0.0, which matches how Float.hashCode
 * treats them in hashCode.
 */
package app.lobby;

public final class BendParams {
    public final float y;
    public final float z;
    public final float angle;

    public BendParams(float y, float z, float angle) {
        this.y = y;
        this.z = z;
        this.angle = angle;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof BendParams) {
            BendParams params = (BendParams) other;

            if (Float.compare(this.y, params.y) != 0) return false;
            if (Float.compare(this.z, params.z) != 0) return false;

            return Float.compare(this.angle, params.angle) == 0;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds as ((hash(y) * 31 + hash(z)) * 31) + hash(angle); all three at 0 give 0, since
        // Float.hashCode(0f) is 0.
        int result = Float.hashCode(this.y) * 31;
        result = CommonUtils.hashFloat(this.z, result, 31);

        return Float.hashCode(this.angle) + result;
    }

    @Override
    public String toString() {
        return "FiveBend(y=" + this.y + ", z=" + this.z + ", angle=" + this.angle + ")";
    }
}
