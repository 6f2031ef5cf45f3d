/*
 * Sends blank tests and trimming to TextUtil and substring search to StringSearch, and adds small
 * steps for joining strings and building hashes.
 */
package app.lobby;

/**
 * Text helpers of the tables and copy labels.
 */
public final class TextOps {
    private TextOps() {
    }

    public static boolean isBlank(CharSequence text) {
        // TextUtil counts null as blank too.
        return TextUtil.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return TextUtil.trim(text);
    }

    public static boolean containsText(String text, String part, boolean ignoreCase) {
        return StringSearch.contains(text, part, ignoreCase);
    }

    public static String concat(String first, Object second, String third) {
        // A null second is written as "null" by string concatenation.
        return first + second + third;
    }

    public static int hashStep(Object value, int hash, int multiplier) {
        // A null value adds 0, so value hash 7, hash 2 and multiplier 31 give (2 + 7) * 31 = 279.
        return (hash + (value != null ? value.hashCode() : 0)) * multiplier;
    }

    public static String appendClose(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
