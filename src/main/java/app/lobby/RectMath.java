package app.lobby;

import android.graphics.RectF;

/**
 * A point a fraction of the way across a rect: along the width when measured from its left edge,
 * along the height otherwise (from its top).
 */
public final class RectMath {
    private RectMath() {
    }

    public static float fractionOf(RectF rect, float fraction, float base) {
        return (base == rect.left ? rect.width() : rect.height()) * fraction + base;
    }
}
