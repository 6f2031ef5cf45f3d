package app.lobby;

/** Argument checks that fail fast with a clear message. */
public final class PreconditionChecks {
    private PreconditionChecks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
