package app.lobby;

/**
 * Outcome helpers: a failure wraps the exception, anything else is the value.
 */
public final class ResultSupport {
    private ResultSupport() {
    }

    public static Failure toFailure(Throwable exception) {
        return new Failure(exception);
    }

    public static Failure failureOf(Throwable exception) {
        return new Failure(exception);
    }

    // The exception of a failed outcome, null for a successful one.
    public static Throwable exceptionOf(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }
}
