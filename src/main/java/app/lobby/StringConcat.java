/*
 * Builds strings with Java's + operator, so a null part appears as "null" and a non-string part
 * appears through its toString.
 */
package app.lobby;

/**
 * String joins for messages, clip names and request paths.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, Object second, String third) {
        return first + second + third;
    }

    public static String join(String first, Object second, String third) {
        return first + second + third;
    }

    /**
     * The int is written in decimal, so ("id", 7) gives "id7".
     */
    public static String withInt(String prefix, int value) {
        return prefix + value;
    }
}
