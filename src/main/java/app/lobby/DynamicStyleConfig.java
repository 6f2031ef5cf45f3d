/*
 * Value holder with final fields for a drawing style: a background sprite and its rectangle, label
 * and digit maps, a separator, and float metrics for heights, gaps, baseline and maximum text
 * width. equals and hashCode both cover all twelve fields, so two instances built from equal parts
 * compare equal. toString prints the fields under the name FaithfulDynamic.
 */
package app.lobby;

import android.graphics.RectF;

import java.util.LinkedHashMap;

public final class DynamicStyleConfig {
    public final FaithfulSprite background;
    /**
     * Both maps are stored as passed, without a copy, and compared with Map.equals, which ignores
     * LinkedHashMap's insertion order. Later changes to either map change this object's equality
     * and hash.
     */
    public final LinkedHashMap labels;
    public final LinkedHashMap digits;
    public final RectF backgroundRect;
    public final float labelHeight;
    public final float currentHeight;
    public final float totalHeight;
    public final float countGap;
    public final float labelGap;
    public final float baseline;
    public final float maxTextWidth;
    public final FaithfulSeparator separator;

    public DynamicStyleConfig(FaithfulSprite background, LinkedHashMap labels, LinkedHashMap digits, RectF backgroundRect, float labelHeight, float currentHeight, float totalHeight, float countGap, float labelGap, float baseline, float maxTextWidth, FaithfulSeparator separator) {
        this.background = background;
        this.labels = labels;
        this.digits = digits;
        this.backgroundRect = backgroundRect;
        this.labelHeight = labelHeight;
        this.currentHeight = currentHeight;
        this.totalHeight = totalHeight;
        this.countGap = countGap;
        this.labelGap = labelGap;
        this.baseline = baseline;
        this.maxTextWidth = maxTextWidth;
        this.separator = separator;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DynamicStyleConfig) {
                DynamicStyleConfig other = (DynamicStyleConfig) obj;
                // Floats go through Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
                // background, labels, digits, backgroundRect and separator must be non-null,
                // because equals and hashCode call methods on them.
                if (this.background.equals(other.background) && this.labels.equals(other.labels) && this.digits.equals(other.digits) && this.backgroundRect.equals(other.backgroundRect) && Float.compare(this.labelHeight, other.labelHeight) == 0 && Float.compare(this.currentHeight, other.currentHeight) == 0 && Float.compare(this.totalHeight, other.totalHeight) == 0 && Float.compare(this.countGap, other.countGap) == 0 && Float.compare(this.labelGap, other.labelGap) == 0 && Float.compare(this.baseline, other.baseline) == 0 && Float.compare(this.maxTextWidth, other.maxTextWidth) == 0 && this.separator.equals(other.separator)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain: each object hash is added and then multiplied by 31. For example,
        // background hash 1 and labels hash 2 give 31, then (2 + 31) * 31 = 1023. The seven floats
        // are folded in by nested hashMix calls, labelHeight innermost, and separator's hash is
        // added last with no final multiply.
        int i = this.background.hashCode() * 31;
        int i2 = (this.labels.hashCode() + i) * 31;
        int i3 = (this.digits.hashCode() + i2) * 31;
        int i4 = (this.backgroundRect.hashCode() + i3) * 31;
        int iHashMix = CommonUtils.hashMix(this.maxTextWidth, CommonUtils.hashMix(this.baseline, CommonUtils.hashMix(this.labelGap, CommonUtils.hashMix(this.countGap, CommonUtils.hashMix(this.totalHeight, CommonUtils.hashMix(this.currentHeight, CommonUtils.hashMix(this.labelHeight, i4, 31), 31), 31), 31), 31), 31), 31);
        return this.separator.hashCode() + iHashMix;
    }

    @Override
    public final String toString() {
        return "FaithfulDynamic(background=" + this.background + ", labels=" + this.labels + ", digits=" + this.digits + ", backgroundRect=" + this.backgroundRect
                + ", labelHeight=" + this.labelHeight + ", currentHeight=" + this.currentHeight + ", totalHeight=" + this.totalHeight + ", countGap=" + this.countGap
                + ", labelGap=" + this.labelGap + ", baseline=" + this.baseline + ", maxTextWidth=" + this.maxTextWidth + ", separator=" + this.separator + ")";
    }
}
