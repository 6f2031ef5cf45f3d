package app.lobby;

/** Small edits of asset names. */
public final class StringEdit {
    private StringEdit() {
    }

    /** Left-pads with '0' to the given length; longer text is returned as it is. */
    public static String padNumber(int length, String text) {
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            builder.append('0');
        }
        return builder.append(text).toString();
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }
}
