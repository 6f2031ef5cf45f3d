/*
 * Pairs a string id with the four edges of a float rectangle, as an immutable value compared
 * across all five fields.
 */
package app.lobby;

public final class Target {
    public final String id;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    /**
     * Only the id is checked; edges are stored as given, with no ordering check between left and
     * right or top and bottom.
     */
    public Target(String id, float left, float top, float right, float bottom) {
        GameUtils.checkParameterNotNull(id, "id");
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Target)) {
            return false;
        }
        Target target = (Target) obj;
        if (!GameUtils.valuesEqual(this.id, target.id)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0, matching
        // Float.hashCode so that equal targets hash alike.
        if (Float.compare(this.left, target.left) != 0) {
            return false;
        }
        if (Float.compare(this.top, target.top) != 0) {
            return false;
        }
        if (Float.compare(this.right, target.right) != 0) {
            return false;
        }
        return Float.compare(this.bottom, target.bottom) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds id, left, top and right with multiplier argument 31, then adds the bottom hash.
        return Float.hashCode(this.bottom) + CommonUtils.hashFloat(this.right, CommonUtils.hashFloat(this.top, CommonUtils.hashFloat(this.left, this.id.hashCode() * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "Target(id=" + this.id + ", left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ")";
    }
}
