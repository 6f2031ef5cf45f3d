package app.lobby;

/**
 * The outcome handed to a callback: value is the result, or a failure carrying the exception.
 * It is a CallResult, so callbacks that read either name accept it.
 */
public final class Outcome extends CallResult {
    public Outcome(Object value) {
        super(value);
    }
}
