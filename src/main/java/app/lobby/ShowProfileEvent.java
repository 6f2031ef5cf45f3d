package app.lobby;

/** Lobby navigation event: show the player's profile. One instance; compared by identity. */
public final class ShowProfileEvent implements LobbyEvent {
    public static final ShowProfileEvent INSTANCE = new ShowProfileEvent();

    private ShowProfileEvent() {
    }

    @Override
    public String toString() {
        return "ShowProfileEvent";
    }
}
