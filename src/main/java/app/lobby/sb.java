/*
 * Holds a platform DisplayCutout and passes its safe insets and covered areas through. Equality
 * follows the wrapped cutout, so two wrappers of equal cutouts compare equal.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;
import java.util.Objects;

/** The display cutout of a window: the safe insets around it and the areas it covers. */
public final class sb {
    public final DisplayCutout cutout;

    public sb(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public int getSafeInsetTop() {
        return cutout.getSafeInsetTop();
    }

    public int getSafeInsetBottom() {
        return cutout.getSafeInsetBottom();
    }

    public int getSafeInsetLeft() {
        return cutout.getSafeInsetLeft();
    }

    public int getSafeInsetRight() {
        return cutout.getSafeInsetRight();
    }

    public List<Rect> getBoundingRects() {
        return cutout.getBoundingRects();
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another sb whose cutout is equal by DisplayCutout's own equals.
        return other instanceof sb && Objects.equals(cutout, ((sb) other).cutout);
    }

    @Override
    public int hashCode() {
        return cutout.hashCode();
    }
}
