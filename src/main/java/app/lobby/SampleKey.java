/*
 * Value key made of a source Bitmap and a width and a height; two keys are equal when all three
 * fields match.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class SampleKey {
    public final Bitmap source;
    public final int width;
    public final int height;

    public SampleKey(Bitmap source, int width, int height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SampleKey)) {
            return false;
        }

        SampleKey sampleKey = (SampleKey) other;
        // The bitmaps are compared with Checks.valuesEqual, then the widths, then the heights; the
        // first difference returns false.
        if (!Checks.valuesEqual(this.source, sampleKey.source)) {
            return false;
        } else if (this.width != sampleKey.width) {
            return false;
        } else {
            return this.height == sampleKey.height;
        }
    }

    @Override
    public final int hashCode() {
        // Multiplies the source hash by 31, combines it with the width through
        // CommonUtils.hashInt, then adds the height's hash.
        int hashcode = this.source.hashCode();
        return CommonUtils.hashInt(this.width, hashcode * 31, 31) + Integer.hashCode(this.height);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SampleKey(source=");
        builder.append(this.source);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        // The height and the closing parenthesis are handed to CommonUtils.appendInt, whose result
        // is returned as the text.
        return CommonUtils.appendInt(builder, this.height, ")");
    }
}
