package app.lobby;

/**
 * A finished call's outcome under its short name: a holds the value or its failure, and the static
 * a(outcome) gives the failure's exception, null for a value. It is a CallResult, so callbacks that
 * read either name accept it.
 */
public class nr extends CallResult {
    public final Object a;

    public nr(Object value) {
        super(value);
        this.a = value;
    }

    public static Throwable a(Object outcome) {
        return ResultFailure.exceptionOf(outcome);
    }
}
