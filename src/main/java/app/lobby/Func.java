package app.lobby;

/**
 * A one-argument function, for mapping values and for callbacks that receive a result.
 */
public interface Func {
    Object invoke(Object value);
}
