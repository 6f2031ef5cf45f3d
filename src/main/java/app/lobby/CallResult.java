package app.lobby;

/**
 * The outcome of a finished call handed to a callback: value is the result itself, or a failure
 * (a ResultFailure) carrying the exception.
 */
public final class CallResult {
    public final Object value;

    public CallResult(Object value) {
        this.value = value;
    }

    public static Throwable exceptionOf(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }

    public static Throwable exceptionOrNull(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }

    @Override
    public String toString() {
        return "CallResult(" + value + ")";
    }
}
