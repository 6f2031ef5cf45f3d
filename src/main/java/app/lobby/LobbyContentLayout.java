/*
 * Value object for one lobby item: two required labels, two offsets, a width and a rotation time
 * in seconds. equals, hashCode and toString each use all six fields. Two layouts with identical
 * values therefore behave as the same key in hash-based maps and sets.
 */
package app.lobby;

public final class LobbyContentLayout {
    public final String detailLabel;
    public final String label;
    public final float offsetX;
    public final float offsetY;
    public final float rotationSeconds;
    public final float width;

    public LobbyContentLayout(String label, String detailLabel, float offsetX, float offsetY, float width, float rotationSeconds) {
        // hashCode calls label.hashCode() with no null check, so these checks run before that path
        // can be reached.
        Checks.checkParameterNotNull(label, "label");
        Checks.checkParameterNotNull(detailLabel, "detailLabel");
        this.label = label;
        this.detailLabel = detailLabel;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.rotationSeconds = rotationSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LobbyContentLayout)) {
            return false;
        }
        LobbyContentLayout layoutSpec = (LobbyContentLayout) obj;
        return Checks.valuesEqual(this.label, layoutSpec.label)
                && Checks.valuesEqual(this.detailLabel, layoutSpec.detailLabel)
                && Float.compare(this.offsetX, layoutSpec.offsetX) == 0
                && Float.compare(this.offsetY, layoutSpec.offsetY) == 0
                && Float.compare(this.width, layoutSpec.width) == 0
                && Float.compare(this.rotationSeconds, layoutSpec.rotationSeconds) == 0;
    }

    @Override
    public final int hashCode() {
        // The running hash starts as label's hash times 31. Each hashCombine call then folds in
        // the next field in declaration order, with 31 as the multiplier argument, and
        // rotationSeconds's hash is added to the last combined value.
        int hash = this.label.hashCode() * 31;
        int combinedHash = CommonUtils.hashCombine(this.detailLabel, hash, 31);
        int combinedHash2 = CommonUtils.hashCombineFloat(this.offsetX, combinedHash, 31);
        int combinedHash3 = CommonUtils.hashCombineFloat(this.offsetY, combinedHash2, 31);
        int combinedHash4 = CommonUtils.hashCombineFloat(this.width, combinedHash3, 31);
        return Float.hashCode(this.rotationSeconds) + combinedHash4;
    }

    @Override
    public final String toString() {
        return "LobbyContentLayout(label=" + this.label + ", detailLabel=" + this.detailLabel + ", offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", width=" + this.width + ", rotationSeconds=" + this.rotationSeconds + ")";
    }
}
