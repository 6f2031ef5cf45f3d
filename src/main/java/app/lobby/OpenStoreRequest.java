package app.lobby;

/**
 * Lobby action asking for the fish-bean store (the wallet page). It carries nothing, so one
 * instance serves.
 */
public final class OpenStoreRequest implements Marker {
    public static final OpenStoreRequest INSTANCE = new OpenStoreRequest();

    private OpenStoreRequest() {
    }

    @Override
    public final String toString() {
        return "OpenStoreRequest";
    }
}
