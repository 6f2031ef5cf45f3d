/*
 * Gathers text helpers that follow Kotlin string rules, plus the per-field steps used to build
 * hashCode values. Many public methods are aliases that forward to one implementation (take,
 * dropFirstChars, rankName, removePrefix, split, substringAfter, matchesText), so changing that
 * implementation changes every alias at once. Every method is static and keeps no state. The
 * explicit argument checks reject negative counts and lengths and a range whose end is below its
 * start.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers with the rules of the Kotlin string functions (blank means only whitespace, take
 * and drop count chars, split keeps empty pieces), plus the hash steps of data-class hashCode:
 * each step adds a field's hash to the running value and multiplies by 31.
 */
public final class StringUtils {
    private StringUtils() {
    }

    // ---- blank and empty ----

    public static boolean isBlank(CharSequence text) {
        // Null counts as blank here, so isBlankString, isDisabledUrl and isOfflineBuild also treat
        // a null text as blank.
        if (text == null) {
            return true;
        }
        // The first non-whitespace char ends the scan with false. An empty text skips the loop and
        // counts as blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBlankString(String text) {
        return isBlank(text);
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return text == null || isBlank(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Build switches: a feature whose base address is blank is left out of this build. */
    public static boolean isDisabledUrl(String url) {
        return isBlank(url);
    }

    public static boolean isOfflineBuild(String url) {
        return isBlank(url);
    }

    // ---- trimming and cutting ----

    public static CharSequence trim(String text) {
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        // First moves start forward past whitespace. Once a non-blank char is found, it moves end
        // back instead. For "  ab " start stops at 2 and end at 3, giving "ab". An all-whitespace
        // text ends with start past end and yields an empty sequence.
        while (start <= end) {
            boolean blank = Character.isWhitespace(text.charAt(!startFound ? start : end));
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!blank) {
                break;
            } else {
                end--;
            }
        }
        return text.subSequence(start, end + 1);
    }

    public static CharSequence trimText(String text) {
        return trim(text);
    }

    public static String trimEnd(String text, char trimmed) {
        int end = text.length();
        // Strips only repeats of the one given char at the end, so trimEnd("1.500", '0') gives
        // "1.5".
        while (end > 0 && text.charAt(end - 1) == trimmed) {
            end--;
        }
        return text.substring(0, end);
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static String stripPrefix(String text, String prefix) {
        return removePrefix(text, prefix);
    }

    /** The amount of a level such as "5毛": the text without its one-char unit. */
    public static String stripUnit(String text) {
        // Drops the last char whatever it is. An empty text is returned as is rather than reaching
        // substring(0, -1).
        return text.isEmpty() ? text : text.substring(0, text.length() - 1);
    }

    /** The first count chars. */
    public static String take(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        // A count above the length takes the whole text, so take(10, "abc") gives "abc". A count
        // of 0 gives an empty string.
        return text.substring(0, Math.min(count, text.length()));
    }

    public static String takeFirst(int count, String text) {
        return take(count, text);
    }

    public static String takeFirstChars(int count, String text) {
        return take(count, text);
    }

    public static String truncate(int count, String text) {
        return take(count, text);
    }

    public static String truncateText(int count, String text) {
        return take(count, text);
    }

    public static String limitLength(int count, String text) {
        return take(count, text);
    }

    /**
     * The last count chars: of a card label written rank then suit ("10♠"), the suit. A card's
     * rank is the label without its last char.
     */
    public static String dropFirstChars(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        // Counts from the end. A count at or above the length returns the whole text, and a count
        // of 0 returns an empty string.
        return text.substring(text.length() - Math.min(count, text.length()));
    }

    public static String stripPrefix(int count, String text) {
        return dropFirstChars(count, text);
    }

    public static String substringFrom(int count, String text) {
        return dropFirstChars(count, text);
    }

    /** The rank of a card label written rank then suit: "10♠" gives "10". */
    public static String rankName(String label) {
        // Always drops exactly one char, so "10♠" and "A♠" both lose only the suit. An empty label
        // passes through unchanged.
        return label.isEmpty() ? label : label.substring(0, label.length() - 1);
    }

    public static String rankOf(String label) {
        return rankName(label);
    }

    /** A face label with the colour mark dropped, so red and black faces share one bitmap key. */
    public static String normalizeId(String label) {
        return rankName(label);
    }

    public static String padStart(int length, String text) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        StringBuilder builder = new StringBuilder(length);
        // Zeros are added only while the text is shorter than length. padStart(3, "7") gives
        // "007", and padStart(2, "123") leaves "123".
        for (int i = text.length(); i < length; i++) {
            builder.append('0');
        }
        return builder.append(text).toString();
    }

    public static CharSequence replaceRange(int start, int end, String text, String replacement) {
        // A start equal to end inserts the replacement without removing anything. replaceRange(1,
        // 3, "abcd", "X") gives "aXd".
        if (end < start) {
            throw new IndexOutOfBoundsException("End index (" + end + ") is less than start index (" + start + ").");
        }
        return new StringBuilder().append(text, 0, start).append(replacement).append(text, end, text.length());
    }

    /** Every occurrence of the char replaced by the text. */
    public static String replaceChars(String text, char old, String replacement) {
        return text.replace(String.valueOf(old), replacement);
    }

    public static String substring(CharSequence text, IntSpan range) {
        // The span's end is inclusive, hence the + 1: a span of 1 to 3 on "abcde" gives "bcd".
        return text.subSequence(range.start, range.end + 1).toString();
    }

    public static String substringBefore(String text, char delimiter) {
        // With no missing value given, the whole text is returned when the delimiter is absent.
        return substringBefore(text, delimiter, text);
    }

    public static String substringBefore(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        // Only the first delimiter counts. With "a:b:c" and ':', substringBefore gives "a" and
        // substringAfter gives "b:c".
        return index == -1 ? missing : text.substring(0, index);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    public static String afterDelimiter(String text, char delimiter, String missing) {
        return substringAfter(text, delimiter, missing);
    }

    // ---- searching ----

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return ignoreCase ? text.regionMatches(true, 0, prefix, 0, prefix.length()) : text.startsWith(prefix);
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        return indexOf(text, part, 0, ignoreCase, 0) >= 0;
    }

    public static boolean containsChar(String text, char ch) {
        return text.indexOf(ch) >= 0;
    }

    public static boolean matchesText(String text, String other, boolean ignoreCase) {
        if (text == null) {
            return other == null;
        }
        // A non-null text compared with a null other is false in both modes.
        return ignoreCase ? text.equalsIgnoreCase(other) : text.equals(other);
    }

    public static boolean matchesIgnoreCase(String text, String other, boolean ignoreCase) {
        return matchesText(text, other, ignoreCase);
    }

    /** The index of part from start, or -1; the last argument marks defaulted arguments only. */
    public static int indexOf(String text, String part, int start, boolean ignoreCase, int defaults) {
        if (!ignoreCase) {
            // The case-sensitive search uses String.indexOf directly, which treats a negative
            // start as 0.
            return text.indexOf(part, start);
        }
        // Tries every start from which part still fits, so for a text of length 5 and a part of
        // length 2 the last start tried is 3. An empty part matches at the clamped start when that
        // start is within the text.
        for (int i = Math.max(start, 0); i <= text.length() - part.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf$default(String text, String part, int start, boolean ignoreCase, int defaults) {
        return indexOf(text, part, start, ignoreCase, defaults);
    }

    public static int indexOf(String text, char ch, boolean ignoreCase, int defaults) {
        return indexOf(text, String.valueOf(ch), 0, ignoreCase, defaults);
    }

    // ---- splitting ----

    /** Splits at any of the delimiters (whitespace when none are given), keeping empty pieces. */
    public static List split(CharSequence text, char[] delimiters) {
        ArrayList pieces = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each delimiter closes the current piece even when that piece is empty.
            if (isDelimiter(text.charAt(i), delimiters)) {
                pieces.add(text.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        // The piece after the last delimiter is always added. So "a,,b" with ',' gives ["a", "",
        // "b"], and an empty text gives [""].
        pieces.add(text.subSequence(start, text.length()).toString());
        return pieces;
    }

    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters.length == 0) {
            return Character.isWhitespace(ch);
        }
        for (char delimiter : delimiters) {
            if (delimiter == ch) {
                return true;
            }
        }
        return false;
    }

    public static List splitChars(CharSequence text, char[] delimiters) {
        return split(text, delimiters);
    }

    public static List splitLines(CharSequence text, char[] delimiters) {
        return split(text, delimiters);
    }

    /** The lines of the text, split at \r\n, \n or \r. */
    public static List splitLines(CharSequence text) {
        ArrayList lines = new ArrayList();
        // The limit -1 keeps trailing empty lines, so "a\n" gives ["a", ""]. \r\n is listed first
        // so that it is taken as one break, not two.
        for (String line : text.toString().split("\r\n|\n|\r", -1)) {
            lines.add(line);
        }
        return lines;
    }

    public static Integer toIntOrNull(String text) {
        return StringParsing.parseIntOrNull(text);
    }

    // ---- building ----

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatInt(String first, int second, String third) {
        return first + second + third;
    }

    public static String joinStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatToString(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return concatToString(builder, value, suffix);
    }

    // ---- hash steps: (running + hash of the field) * multiplier ----

    private static int step(int running, int fieldHash, int multiplier) {
        // For example, running 0, field hash 7 and multiplier 31 give 217. Int overflow wraps
        // around without error.
        return (running + fieldHash) * multiplier;
    }

    private static int hashOf(Object value) {
        // A null field adds 0, so the running value is only multiplied.
        return value == null ? 0 : value.hashCode();
    }

    public static int hashInt(int value, int running, int multiplier) {
        return step(running, value, multiplier);
    }

    public static int mixIntHash(int value, int running, int multiplier) {
        return step(running, value, multiplier);
    }

    public static int mix(int value, int running, int multiplier) {
        return step(running, value, multiplier);
    }

    public static int mixInt(int value, int running, int multiplier) {
        return step(running, value, multiplier);
    }

    public static int hashFloat(float value, int running, int multiplier) {
        // Float.hashCode works on the float's bit pattern, so 0.0f and -0.0f hash differently.
        return step(running, Float.hashCode(value), multiplier);
    }

    public static int combineFloatHash(float value, int running, int multiplier) {
        return step(running, Float.hashCode(value), multiplier);
    }

    public static int hashString(String value, int running, int multiplier) {
        return step(running, hashOf(value), multiplier);
    }

    public static int hashWithString(String value, int running, int multiplier) {
        return step(running, hashOf(value), multiplier);
    }

    public static int mixStringHash(String value, int running, int multiplier) {
        return step(running, hashOf(value), multiplier);
    }

    public static int mixString(String value, int running, int multiplier) {
        return step(running, hashOf(value), multiplier);
    }

    public static int combineStringHash(String value, int running, int multiplier) {
        return step(running, hashOf(value), multiplier);
    }

    /**
     * The object and boolean steps take running and multiplier first, while the int, float and
     * string steps take the value first. Callers must match the order of the variant they use.
     */
    public static int hashObject(int running, int multiplier, Object value) {
        return step(running, hashOf(value), multiplier);
    }

    public static int mixObjectHash(int running, int multiplier, Object value) {
        return step(running, hashOf(value), multiplier);
    }

    public static int mixObject(int running, int multiplier, Object value) {
        return step(running, hashOf(value), multiplier);
    }

    public static int hashBoolean(int running, int multiplier, boolean value) {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return step(running, Boolean.hashCode(value), multiplier);
    }

    public static int hashWithBoolean(int running, int multiplier, boolean value) {
        return step(running, Boolean.hashCode(value), multiplier);
    }

    public static int mixBooleanHash(int running, int multiplier, boolean value) {
        return step(running, Boolean.hashCode(value), multiplier);
    }

    public static int mixBoolean(int running, int multiplier, boolean value) {
        return step(running, Boolean.hashCode(value), multiplier);
    }
}
