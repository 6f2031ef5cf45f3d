/*
 * Tests whether a string starts with a prefix, either exactly or ignoring case.
 */
package app.lobby;

/**
 * String prefix test, optionally ignoring case.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // Ignoring case compares only the first prefix.length() chars, and a prefix longer than
        // the text gives false.
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }
}
