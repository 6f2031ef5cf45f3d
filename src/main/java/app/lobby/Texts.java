package app.lobby;

/**
 * Joining text with numbers, for labels, voice clip names and error messages.
 */
public final class Texts {
    private Texts() {
    }

    // "index: 5, size: 3" from (5, 3, "index: ", ", size: ").
    public static String join(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }

    public static String join(String prefix, int value) {
        return prefix + value;
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
