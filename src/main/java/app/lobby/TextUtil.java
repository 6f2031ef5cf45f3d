package app.lobby;

/**
 * Text helpers of the tables: joining message parts, blank checks, trimming and shortening
 * player names for seat labels.
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    // Null, empty and whitespace-only text count as blank.
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // Whitespace removed from both ends.
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && Character.isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1);
    }

    // The same shortening as every other seat label.
    public static String shortenName(String name) {
        return CommonUtils2.shortenName(name);
    }
}
