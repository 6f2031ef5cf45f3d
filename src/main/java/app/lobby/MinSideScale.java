/*
 * A RectMeasure that returns a fixed fraction of a rectangle's shorter side, with equality and
 * hashing based on that fraction.
 */
package app.lobby;

import android.graphics.RectF;

import java.util.Arrays;

public final class MinSideScale implements RectMeasure {
    public final float fraction;

    public MinSideScale(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public float measure(RectF rect) {
        // Example: a 200 by 100 rect with fraction 0.5 measures 50.
        return Math.min(rect.width(), rect.height()) * this.fraction;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof MinSideScale)) {
            return false;
        }

        return this.fraction == ((MinSideScale) other).fraction;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(this.fraction)});
    }
}
