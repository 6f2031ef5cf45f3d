package app.lobby;

/**
 * Called once when a support-client call finishes; the argument carries no value.
 */
public interface UnitCallback {
    Object invoke(Object value);
}
