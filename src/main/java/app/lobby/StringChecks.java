package app.lobby;

/**
 * String comparisons, handed on to kotlin.text.
 */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text != null && kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** Same characters, case included. */
    public static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
