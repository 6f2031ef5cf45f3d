package app.lobby;

/**
 * Receives whether a support-client operation took effect.
 */
public interface BooleanCallback {
    Object invoke(Object value);
}
