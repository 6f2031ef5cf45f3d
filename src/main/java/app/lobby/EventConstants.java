package app.lobby;

/** Events sent to the lobby listener. CLOSE (the same object as INSTANCE) closes the open layer. */
public final class EventConstants implements LobbyAction {
    public static final EventConstants INSTANCE = new EventConstants();
    public static final EventConstants CLOSE = INSTANCE;

    private EventConstants() {
    }

    @Override
    public String toString() {
        return "Close";
    }
}
