package app.lobby;

import java.util.ArrayList;
import java.util.List;

/** Line splitting and truncation for the message panel. */
public final class Strings {
    private Strings() {
    }

    public static String dropLastChar(String text) {
        return text.isEmpty() ? text : text.substring(0, text.length() - 1);
    }

    /** Splits at any of the delimiters; empty pieces are kept, so "a\n\nb" gives three lines. */
    public static List<String> split(CharSequence text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            for (char delimiter : delimiters) {
                if (c == delimiter) {
                    parts.add(text.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }
}
