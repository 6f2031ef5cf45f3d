/*
 * Static pass-throughs to DisplayCutout: each getter returns the cutout's own value, and
 * createCutout builds a new cutout from safe insets and bounding rectangles.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.DisplayCutout;

import java.util.List;

public abstract class DisplayCutoutHelper {
    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static List<Rect> getBoundingRects(DisplayCutout displayCutout) {
        return displayCutout.getBoundingRects();
    }

    public static DisplayCutout createCutout(Rect rect, List<Rect> rectList) {
        // Uses the public DisplayCutout(Rect, List<Rect>) constructor: the Rect carries the safe
        // inset for each edge, and the list carries the cutout areas.
        return new DisplayCutout(rect, rectList);
    }
}
