/*
 * Value key for a sampled region of a bitmap. It holds the source bitmap, a left/top/width/height
 * rectangle and a target size in pixels. Equality and hashing cover all seven fields, so it can
 * serve as a map or cache key.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class SummarySampleKey {
    public final int height;
    public final int left;
    public final int pixelsHigh;
    public final int pixelsWide;
    public final Bitmap source;
    public final int top;
    public final int width;

    public SummarySampleKey(Bitmap bitmap, int i, int i2, int i3, int i4, int i5, int i6) {
        // source must be non-null; the six ints are stored as given, with no range checks.
        GameUtils.checkParameterNotNull(bitmap, "source");
        this.source = bitmap;
        this.left = i;
        this.top = i2;
        this.width = i3;
        this.height = i4;
        this.pixelsWide = i5;
        this.pixelsHigh = i6;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SummarySampleKey)) {
            return false;
        }
        SummarySampleKey summarySampleKey = (SummarySampleKey) obj;
        // Bitmap does not override equals, so keys match only when they hold the same Bitmap
        // instance, not merely the same pixels.
        if (!GameUtils.valuesEqual(this.source, summarySampleKey.source)) {
            return false;
        }
        if (this.left != summarySampleKey.left) {
            return false;
        }
        if (this.top != summarySampleKey.top) {
            return false;
        }
        if (this.width != summarySampleKey.width) {
            return false;
        }
        if (this.height != summarySampleKey.height) {
            return false;
        }
        if (this.pixelsWide != summarySampleKey.pixelsWide) {
            return false;
        }
        return this.pixelsHigh == summarySampleKey.pixelsHigh;
    }

    @Override
    public final int hashCode() {
        // The nested calls run from the inside out, folding source, left, top, width, height and
        // pixelsWide in that order with factor 31. pixelsHigh is added last, mirroring the field
        // order in equals.
        return Integer.hashCode(this.pixelsHigh) + CommonUtils.mixIntHash(this.pixelsWide, CommonUtils.mixIntHash(this.height, CommonUtils.mixIntHash(this.width, CommonUtils.mixIntHash(this.top, CommonUtils.mixIntHash(this.left, this.source.hashCode() * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SummarySampleKey(source=");
        sb.append(this.source);
        sb.append(", left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", height=");
        sb.append(this.height);
        sb.append(", pixelsWide=");
        sb.append(this.pixelsWide);
        sb.append(", pixelsHigh=");
        return CommonUtils.finishToString(sb, this.pixelsHigh, ")");
    }
}
