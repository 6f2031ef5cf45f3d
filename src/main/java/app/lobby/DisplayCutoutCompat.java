/*
 * Wraps a platform DisplayCutout in a final value holder. Equality, hash code and string form all
 * come from the wrapped cutout.
 */
package app.lobby;

import android.view.DisplayCutout;

import java.util.Objects;

public final class DisplayCutoutCompat {
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only another DisplayCutoutCompat can match, and two wrappers match when their cutouts
        // do, including when both are null.
        if (o != null && DisplayCutoutCompat.class == o.getClass()) {
            DisplayCutoutCompat other = (DisplayCutoutCompat) o;
            return Objects.equals(cutout, other.cutout);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return cutout.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + cutout + "}";
    }
}
