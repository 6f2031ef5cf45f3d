package app.lobby;

/**
 * The outcome of a finished call handed to a callback: value is the result itself, or a failure
 * (a ResultFailure) carrying the exception. It is a Result, so callbacks that read either name
 * accept it.
 */
public class CallResult extends Result {
    public CallResult(Object value) {
        super(value);
    }

    public static Throwable exceptionOf(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }

    public static Throwable exceptionOrNull(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }
}
