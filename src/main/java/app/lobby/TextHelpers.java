package app.lobby;

/** String tests and slicing. */
public final class TextHelpers {
    private TextHelpers() {
    }

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    /** The part after the last delimiter, or the fallback when the delimiter is absent. */
    public static String substringAfterLast(String text, char delimiter, String fallback) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? fallback : text.substring(index + 1);
    }
}
