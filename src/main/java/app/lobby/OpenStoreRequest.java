package app.lobby;

/**
 * Lobby action sent by a profile page's close control (LobbyActionCallable): the activity closes
 * the page and returns to the lobby. It carries nothing, so one instance serves.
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
