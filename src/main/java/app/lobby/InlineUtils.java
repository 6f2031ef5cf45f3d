package app.lobby;

/** String building and centring helpers of the match lobby. */
public final class InlineUtils {
    private InlineUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatNumber(String prefix, int number) {
        return prefix + number;
    }

    public static String buildString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** The offset that centres content of the given design size, scaled, in the available space. */
    public static float centeredOffset(float scale, float designSize, int available, float divisor) {
        return (available - designSize * scale) / divisor;
    }
}
