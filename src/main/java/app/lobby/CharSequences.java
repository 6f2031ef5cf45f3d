package app.lobby;

/** Whitespace trim of an input field's text. */
public final class CharSequences {
    private CharSequences() {
    }

    public static CharSequence trim(String text) {
        return StringHelpers.trim(text);
    }
}
