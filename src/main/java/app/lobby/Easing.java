package app.lobby;

import android.graphics.Path;

/**
 * Small float formulas shared by the drawing code, paths that start with one line, and string
 * joins. The two formula shapes: ease is (c - a * b) * d (smoothstep is ease(t, 2, 3, t * t), and
 * centring a scaled length in a box is ease(length, scale, box, 0.5)); mix is (a * b + c) * d, a
 * value moved between two ends and scaled.
 */
public final class Easing {
    private Easing() {
    }

    // ---- (c - a * b) * d ----

    public static float ease(float a, float b, float c, float d) {
        return (c - (a * b)) * d;
    }

    public static float easeValue(float a, float b, float c, float d) {
        return ease(a, b, c, d);
    }

    /** Where a length scaled by scale starts in a box so that bias of the rest lies before it. */
    public static float alignOffset(int length, float scale, float box, float bias) {
        return ease(length, scale, box, bias);
    }

    /** CAM16's degree of adaptation: (1 - exp * (1 / 3.6)) * factor. */
    public static float adaptationDegree(float exp, float weight, float one, float factor) {
        return ease(exp, weight, one, factor);
    }

    // ---- (a * b + c) * d ----

    public static float mix(float a, float b, float c, float d) {
        return ((a * b) + c) * d;
    }

    public static float interpolate(float a, float b, float c, float d) {
        return mix(a, b, c, d);
    }

    public static float blend(float a, float b, float c, float d) {
        return mix(a, b, c, d);
    }

    public static float lerp(float a, float b, float c, float d) {
        return mix(a, b, c, d);
    }

    public static float scaleBetween(float a, float b, float c, float d) {
        return mix(a, b, c, d);
    }

    /** CAM16's achromatic response: (2R + G + 0.05B) * nbb, with 2R + G given. */
    public static float achromaticResponse(float blue, float weight, float redGreenSum, float nbb) {
        return mix(blue, weight, redGreenSum, nbb);
    }

    // ---- paths ----

    /** A path with one line from (x1, y1) to (x2, y2); callers go on from its end. */
    public static Path lineSegment(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    public static Path linePath(float x1, float y1, float x2, float y2) {
        return lineSegment(x1, y1, x2, y2);
    }

    public static Path startPath(float x1, float y1, float x2, float y2) {
        return lineSegment(x1, y1, x2, y2);
    }

    public static Path createPath(float x1, float y1, float x2, float y2) {
        return lineSegment(x1, y1, x2, y2);
    }

    public static Path newPath(float x1, float y1, float x2, float y2) {
        return lineSegment(x1, y1, x2, y2);
    }

    /** The curve of a cubic timing function from (0, 0) to (1, 1) with the two control points. */
    public static Path bezierPath(float p1x, float p1y, float p2x, float p2y) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(p1x, p1y, p2x, p2y, 1.0f, 1.0f);
        return path;
    }

    // ---- text ----

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatValues(String first, String second, String third) {
        return first + second + third;
    }

    /** prefix, first, separator, second: concatValues(4, 9, "poker/bomb_", "_") is "poker/bomb_4_9". */
    public static String concatValues(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }

    public static String buildWrappedMessage(String first, String second, String third) {
        return first + second + third;
    }

    public static String formatLabel(String first, String second, String third) {
        return first + second + third;
    }

    /** format(3, 2, "index: ", ", size: ") is "index: 3, size: 2". */
    public static String format(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
