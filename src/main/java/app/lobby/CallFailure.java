package app.lobby;

/**
 * The failed outcome of a support-client call. It is a Failure (and so a ResultFailure), so
 * code that tests for any failure type sees it as one.
 */
public final class CallFailure extends Failure {
    public CallFailure(Throwable exception) {
        super(exception);
    }
}
