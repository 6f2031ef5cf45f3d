package app.lobby;

/** Whitespace trim of a value read from a bundled JSON file. */
public final class TrimUtils {
    private TrimUtils() {
    }

    public static CharSequence trim(String text) {
        return StringHelpers.trim(text);
    }
}
