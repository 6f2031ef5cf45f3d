package app.lobby;

/** Reads the exception out of a value-or-failure outcome; null when the outcome is a value. */
public final class Outcomes {
    private Outcomes() {
    }

    public static Throwable exceptionOf(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }
}
