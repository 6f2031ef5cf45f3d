package app.lobby;

/**
 * The failure of a records request that the record views answer by turning off their all tab
 * (see ErrorHandlingCallback); it declares nothing beyond its message.
 */
public final class DefaultCompatLayout extends IllegalStateException {
    public DefaultCompatLayout(String message) {
        super(message);
    }
}
