/*
 * Offers static text helpers that mostly forward to StringUtils, with the equality trio going to
 * GameUtils.valuesEqual, so several names here are aliases for one call. endsWith and replace work
 * on the String itself instead.
 */
package app.lobby;

import java.util.List;

/** More text helpers; each hands on to the matching one in StringUtils. */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        // With ignoreCase the suffix is compared against the text's last suffix.length()
        // characters: "Card.PNG" and ".png" give offset 4 and match. A suffix longer than the text
        // gives a negative offset, which regionMatches answers with false.
        return ignoreCase
                ? text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length())
                : text.endsWith(suffix);
    }

    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }

    public static boolean isBlankText(String text) {
        return StringUtils.isBlank(text);
    }

    /** Every occurrence of old replaced by replacement. */
    public static String replace(String text, String old, String replacement) {
        return text.replace(old, replacement);
    }

    public static boolean textEquals(String first, String second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static boolean areEqual(String first, String second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static boolean sameText(String first, String second) {
        return GameUtils.valuesEqual(first, second);
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return StringUtils.contains(text, part, ignoreCase);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        return StringUtils.contains(text, part, ignoreCase);
    }

    public static boolean containsText(String text, String part) {
        // The two-argument form is the case-sensitive search.
        return StringUtils.contains(text, part, false);
    }

    public static List split(CharSequence text, char[] delimiters) {
        return StringUtils.split(text, delimiters);
    }
}
