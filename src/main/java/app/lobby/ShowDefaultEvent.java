package app.lobby;

/** Lobby navigation event: show quick start on the lobby's default page. One instance; compared by identity. */
public final class ShowDefaultEvent implements LobbyEvent {
    public static final ShowDefaultEvent INSTANCE = new ShowDefaultEvent();

    private ShowDefaultEvent() {
    }

    @Override
    public String toString() {
        return "ShowDefaultEvent";
    }
}
