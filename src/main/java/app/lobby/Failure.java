package app.lobby;

/**
 * The failed outcome of a call that returns either a value or a Failure. It is a ResultFailure,
 * and the other failure names callers test with instanceof are interfaces it implements, so each
 * of those tests sees it as a failure.
 */
public class Failure extends ResultFailure implements FailureResult, OutcomeFailure, FailureValue, mr, FailedResult {
    public Failure(Throwable exception) {
        super(exception);
    }
}
