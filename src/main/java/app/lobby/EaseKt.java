package app.lobby;

import android.graphics.Path;

/**
 * Small drawing helpers: eased sizes, interpolated values, string joins and two-point paths.
 */
public final class EaseKt {
    private EaseKt() {
    }

    // (t * amount + base) * scale: a size that grows from base to base + amount as t goes 0 to 1.
    public static float ease(float t, float amount, float base, float scale) {
        return (t * amount + base) * scale;
    }

    // from + (to - from) * t, times scale.
    public static float lerp(float t, float from, float to, float scale) {
        return (from + (to - from) * t) * scale;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    // A path from (x1, y1) to (x2, y2).
    public static Path linePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    public static Path startPath(float x1, float y1, float x2, float y2) {
        return linePath(x1, y1, x2, y2);
    }

    public static Path createPath(float x1, float y1, float x2, float y2) {
        return linePath(x1, y1, x2, y2);
    }
}
