/*
 * Holds a selection's fill, ink and stroke colors plus an optional animator, compared by value
 * across all four fields. equals matches the three ints exactly and compares the animators with
 * valuesEqual.
 */
package app.lobby;

import android.animation.ValueAnimator;

public final class SelectionColors {
    public int fillColor;
    public ValueAnimator animator;
    public int inkColor;
    public int strokeColor;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionColors)) {
            return false;
        }
        SelectionColors selectionColors = (SelectionColors) obj;
        if (this.fillColor != selectionColors.fillColor || this.inkColor != selectionColors.inkColor || this.strokeColor != selectionColors.strokeColor || !GameUtils.valuesEqual(this.animator, selectionColors.animator)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int i;
        // Folds fill, ink and stroke together through mixHash with multiplier 31, then adds the
        // animator's hash, or 0 when there is no animator.
        int hash = CommonUtils.mixHash(this.strokeColor, CommonUtils.mixHash(this.inkColor, Integer.hashCode(this.fillColor) * 31, 31), 31);
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator == null) {
            i = 0;
        } else {
            i = valueAnimator.hashCode();
        }
        return i + hash;
    }

    public final String toString() {
        return "SelectionColors(fill=" + this.fillColor + ", ink=" + this.inkColor + ", stroke=" + this.strokeColor + ", animator=" + this.animator + ")";
    }
}
