package app.lobby;

/**
 * String helpers: blank checks and dropping or keeping characters at either end.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isBlank(CharSequence text) {
        return TextUtil.isBlank(text);
    }

    // text without its first count characters.
    public static String drop(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        return text.substring(Math.min(count, text.length()));
    }

    // The last count characters of text, or all of it when shorter.
    public static String takeLast(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        int length = text.length();
        return text.substring(length - Math.min(count, length));
    }
}
