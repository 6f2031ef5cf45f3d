/*
 * Wraps another RectMeasure and adds a fixed offset to its result, never going below 0: an inner
 * measure of 3 with offset -5 gives 0.
 */
package app.lobby;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetSize implements RectMeasure {
    public final RectMeasure inner;
    public final float offset;

    public OffsetSize(float offset, RectMeasure inner) {
        // Nested offsets collapse into one: OffsetSize(2, OffsetSize(3, m)) keeps m as inner with
        // offset 5, so equals and hashCode compare the flattened form.
        while (inner instanceof OffsetSize) {
            offset += ((OffsetSize) inner).offset;
            inner = ((OffsetSize) inner).inner;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public final float measure(RectF rect) {
        return Math.max(0.0f, this.inner.measure(rect) + this.offset);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OffsetSize)) {
            return false;
        }
        OffsetSize offsetSize = (OffsetSize) other;
        return this.inner.equals(offsetSize.inner) && this.offset == offsetSize.offset;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.inner, Float.valueOf(this.offset)});
    }
}
