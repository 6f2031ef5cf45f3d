package app.lobby;

/**
 * Outcome helpers: a failure wraps the exception, anything else is the value.
 */
public final class Results {
    private Results() {
    }

    public static Failure createFailure(Throwable exception) {
        return new Failure(exception);
    }

    public static Failure failure(Throwable exception) {
        return new Failure(exception);
    }

    public static boolean isFailure(Object outcome) {
        return outcome instanceof ResultFailure;
    }
}
