package app.lobby;

/**
 * Receives the item a support-client load found, or null.
 */
public interface ItemCallback {
    Object invoke(Object value);
}
