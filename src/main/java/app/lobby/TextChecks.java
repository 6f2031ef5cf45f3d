/*
 * Tells whether a string holds any non-whitespace character by checking it one char at a time.
 */
package app.lobby;

/** Text tests. */
public final class TextChecks {
    private TextChecks() {
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        // The loop stops at the first non-whitespace char, and an empty string skips it and counts
        // as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
