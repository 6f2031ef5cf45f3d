package app.lobby;

/**
 * Receives the outcome of sending a support message.
 */
public interface SendCallback {
    Object invoke(Object value);
}
