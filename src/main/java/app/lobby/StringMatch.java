/*
 * Compares the start of text with the prefix: exactly, or, with ignoreCase, char by char over the
 * prefix's length, so a prefix longer than text never matches.
 */
package app.lobby;

/** Prefix test with optional case folding. */
public final class StringMatch {
    private StringMatch() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(prefix);
        }
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
