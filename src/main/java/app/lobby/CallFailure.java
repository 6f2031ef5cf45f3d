package app.lobby;

/**
 * The failed outcome of a support-client call. It is a Failure (and so a ResultFailure), so code that tests for
 * either type sees it as a failure.
 */
public final class CallFailure extends Failure {
    public CallFailure(Throwable exception) {
        super(exception);
    }
}
