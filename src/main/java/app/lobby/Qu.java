package app.lobby;

/**
 * String helpers, handed on to kotlin.text.
 */
public final class Qu {
    private Qu() {
    }

    /** True for null, empty or whitespace only. */
    public static boolean u0(CharSequence text) {
        return text == null || kotlin.text.StringsKt.isBlank(text);
    }

    /** text padded at the start with '0' to length. */
    public static String w0(int length, String text) {
        return kotlin.text.StringsKt.padStart(text, length, '0');
    }

    /** The part of text before the first delimiter, or all of it. */
    public static String J0(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }
}
