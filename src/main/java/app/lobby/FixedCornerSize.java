/*
 * RectMeasure that ignores the rectangle and returns the size given at construction. Two instances
 * are equal when their sizes compare equal with float ==, and the hash is built from the boxed
 * size.
 */
package app.lobby;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements RectMeasure {
    public final float size;

    public FixedCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float measure(RectF rectF) {
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedCornerSize)) {
            return false;
        }
        return size == ((FixedCornerSize) obj).size;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{size});
    }
}
