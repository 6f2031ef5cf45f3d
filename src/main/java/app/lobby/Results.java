package app.lobby;

/**
 * Outcome helpers: a failure wraps the exception, anything else is the value.
 */
public final class Results {
    private Results() {
    }

    public static ResultFailure createFailure(Throwable exception) {
        return new ResultFailure(exception);
    }

    public static ResultFailure failure(Throwable exception) {
        return new ResultFailure(exception);
    }

    public static boolean isFailure(Object outcome) {
        return outcome instanceof ResultFailure;
    }
}
