/*
 * Static steps of data-class hashCode and toString, in the same add-then-multiply form as
 * DataClassSupport.
 */
package app.lobby;

/**
 * Steps of data-class hashCode and toString.
 */
public final class DataClassUtils {
    private DataClassUtils() {
    }

    public static int combineInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combineHash(Object value, int hash, int multiplier) {
        // A null value adds 0, so combineHash(null, 4, 31) is 124.
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }

    public static String closeToString(StringBuilder builder, int value, String suffix) {
        // Appends value and then suffix, and returns the whole built text.
        return builder.append(value).append(suffix).toString();
    }
}
