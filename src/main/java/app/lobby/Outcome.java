package app.lobby;

/**
 * The outcome handed to a callback: value is the result, or a failure carrying the exception.
 * It is an nr (a CallResult), so callbacks that read any of those names accept it.
 */
public final class Outcome extends nr {
    public Outcome(Object value) {
        super(value);
    }
}
