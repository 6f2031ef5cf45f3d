package app.lobby;

/**
 * Data-class and drawing helpers: a hash step, closing a toString, and a linear interpolation.
 */
public final class MiscUtils {
    private MiscUtils() {
    }

    public static int hashStep(Object value, int hash, int multiplier) {
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }

    public static String appendWithSuffix(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    // base plus t of the way from b to a.
    public static float lerp(float a, float b, float t, float base) {
        return base + (a - b) * t;
    }
}
