package app.lobby;

/**
 * Whether text starts with a prefix, optionally ignoring case.
 */
public final class StringPrefix {
    private StringPrefix() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(prefix);
        }
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
