/*
 * Value record of view metrics: size, margins, padding, minimum size, text size, auto-size steps
 * and scroll bar size. appliedScale is its only mutable field and is part of equality and hashing.
 */
package app.lobby;

import java.util.Arrays;

public final class NativeMetrics2 {
    public final int width;
    public final int height;
    public final int[] margins;
    public final int[] padding;
    public final int minWidth;
    public final int minHeight;
    public final Float textSize;
    public final int[] autoSizes;
    public final int scrollBarSize;
    public float appliedScale;

    /**
     * The arrays are stored as given, so later changes to them show in this object.
     */
    public NativeMetrics2(int width, int height, int[] margins, int[] padding, int minWidth, int minHeight, Float textSize, int[] autoSizes, int scrollBarSize) {
        this.width = width;
        this.height = height;
        this.margins = margins;
        this.padding = padding;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.textSize = textSize;
        this.autoSizes = autoSizes;
        this.scrollBarSize = scrollBarSize;
        // appliedScale starts as NaN until a caller assigns it.
        this.appliedScale = Float.NaN;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof NativeMetrics2)) {
            return false;
        } else {
            NativeMetrics2 nativeMetrics2 = (NativeMetrics2) obj;
            if (this.width != nativeMetrics2.width) {
                return false;
            } else if (this.height != nativeMetrics2.height) {
                return false;
            } else if (!GameUtils.valuesEqual(this.margins, nativeMetrics2.margins)) {
                return false;
            } else if (!GameUtils.valuesEqual(this.padding, nativeMetrics2.padding)) {
                return false;
            } else if (this.minWidth != nativeMetrics2.minWidth) {
                return false;
            } else if (this.minHeight != nativeMetrics2.minHeight) {
                return false;
            } else if (!GameUtils.valuesEqual(this.textSize, nativeMetrics2.textSize)) {
                return false;
            } else if (!GameUtils.valuesEqual(this.autoSizes, nativeMetrics2.autoSizes)) {
                return false;
            } else if (this.scrollBarSize != nativeMetrics2.scrollBarSize) {
                return false;
            } else {
                // Float.compare treats two NaNs as equal, unlike ==. Two fresh instances with the
                // same values are therefore equal.
                return Float.compare(this.appliedScale, nativeMetrics2.appliedScale) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order, multiplying by 31 at each step. Null
        // textSize and autoSizes count as 0. appliedScale's hash is added last, so assigning it
        // changes the hash of an instance already stored in a hash set.
        return Float.hashCode(this.appliedScale) + CommonUtils.hashInt(this.scrollBarSize, ((((this.textSize == null ? 0 : this.textSize.hashCode()) + CommonUtils.hashInt(this.minHeight, CommonUtils.hashInt(this.minWidth, (Arrays.hashCode(this.padding) + ((Arrays.hashCode(this.margins) + CommonUtils.hashInt(this.height, Integer.hashCode(this.width) * 31, 31)) * 31)) * 31, 31), 31)) * 31) + (this.autoSizes == null ? 0 : Arrays.hashCode(this.autoSizes))) * 31, 31);
    }

    @Override
    public final String toString() {
        return "NativeMetrics(width=" + this.width + ", height=" + this.height + ", margins=" + Arrays.toString(this.margins) + ", padding=" + Arrays.toString(this.padding) + ", minWidth=" + this.minWidth + ", minHeight=" + this.minHeight + ", textSize=" + this.textSize + ", autoSizes=" + Arrays.toString(this.autoSizes) + ", scrollBarSize=" + this.scrollBarSize + ", appliedScale=" + this.appliedScale + ")";
    }
}
