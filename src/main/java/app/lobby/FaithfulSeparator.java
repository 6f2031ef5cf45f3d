/*
 * Immutable value holding a separator's width, height, gap and baseline offset, with equals,
 * hashCode and toString all built from the four floats.
 */
package app.lobby;

public final class FaithfulSeparator {
    public final float baselineOffset;
    public final float gap;
    public final float height;
    public final float width;

    public FaithfulSeparator(float width, float height, float gap, float baselineOffset) {
        this.width = width;
        this.height = height;
        this.gap = gap;
        this.baselineOffset = baselineOffset;
    }

    /**
     * Float.compare is used instead of == so that NaN fields still count as equal and 0.0f differs
     * from -0.0f, which keeps equals consistent with Float.hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FaithfulSeparator)) {
            return false;
        }
        FaithfulSeparator faithfulSeparator = (FaithfulSeparator) obj;
        return Float.compare(this.width, faithfulSeparator.width) == 0 && Float.compare(this.height, faithfulSeparator.height) == 0 && Float.compare(this.gap, faithfulSeparator.gap) == 0 && Float.compare(this.baselineOffset, faithfulSeparator.baselineOffset) == 0;
    }

    /**
     * Starts from width's hash times 31, folds in height and then gap through
     * Animatable2.floatHash with multiplier 31, and adds baseline offset's hash last, so the four
     * fields are combined in order.
     */
    public final int hashCode() {
        return Float.hashCode(this.baselineOffset) + Animatable2.floatHash(this.gap, Animatable2.floatHash(this.height, Float.hashCode(this.width) * 31, 31), 31);
    }

    public final String toString() {
        return "FaithfulSeparator(width=" + this.width + ", height=" + this.height + ", gap=" + this.gap + ", baselineOffset=" + this.baselineOffset + ')';
    }
}
