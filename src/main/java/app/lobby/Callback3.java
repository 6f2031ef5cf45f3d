package app.lobby;

/**
 * Callback taking three arguments.
 */
public interface Callback3 {
    /**
     * All three arguments and the result are untyped; meaning depends on each implementation.
     */
    Object apply2(Object a, Object b, Object c);
}
