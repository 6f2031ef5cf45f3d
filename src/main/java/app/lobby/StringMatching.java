package app.lobby;

/** Prefix test used on chat keys ("cream:" marks a catalogue phrase). */
public final class StringMatching {
    private StringMatching() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringMatch.startsWith(text, prefix, ignoreCase);
    }
}
