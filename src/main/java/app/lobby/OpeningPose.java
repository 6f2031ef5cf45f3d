/*
 * Mutable holder of seven float pose values (position, rotation, scale, flip, opacity and depth)
 * with equality, hashing and text form taken over all seven. Because the fields are public and
 * writable, changing one after the object is placed in a hash-based collection changes its hash.
 */
package app.lobby;

public final class OpeningPose {
    public float depth;
    public float flip;
    public float opacity;
    public float rotation;
    public float scale;
    public float x;
    public float y;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpeningPose)) {
            return false;
        }
        OpeningPose openingPose = (OpeningPose) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, which keeps
        // equals in line with the Float.hashCode values used below.
        return Float.compare(this.x, openingPose.x) == 0 && Float.compare(this.y, openingPose.y) == 0 && Float.compare(this.rotation, openingPose.rotation) == 0 && Float.compare(this.scale, openingPose.scale) == 0 && Float.compare(this.flip, openingPose.flip) == 0 && Float.compare(this.opacity, openingPose.opacity) == 0 && Float.compare(this.depth, openingPose.depth) == 0;
    }

    public int hashCode() {
        // Starts from the hash of x times 31, folds in y, rotation, scale, flip and opacity in
        // turn through CommonUtils.hashFloat with 31 each time, then adds the hash of depth last.
        return Float.hashCode(this.depth) + CommonUtils.hashFloat(this.opacity, CommonUtils.hashFloat(this.flip, CommonUtils.hashFloat(this.scale, CommonUtils.hashFloat(this.rotation, CommonUtils.hashFloat(this.y, Float.hashCode(this.x) * 31, 31), 31), 31), 31), 31);
    }

    public String toString() {
        return "OpeningPose(x=" + this.x + ", y=" + this.y + ", rotation=" + this.rotation + ", scale=" + this.scale + ", flip=" + this.flip + ", opacity=" + this.opacity + ", depth=" + this.depth + ")";
    }
}
