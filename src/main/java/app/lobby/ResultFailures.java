package app.lobby;

/**
 * Wraps a caught exception as the failed outcome of a call.
 */
public final class ResultFailures {
    private ResultFailures() {
    }

    public static Failure toFailure(Throwable exception) {
        return new Failure(exception);
    }
}
