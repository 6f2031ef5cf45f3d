package app.lobby;

/** Lobby navigation event: show the room list of friends. One instance; compared by identity. */
public final class ShowFriendsEvent implements LobbyEvent {
    public static final ShowFriendsEvent INSTANCE = new ShowFriendsEvent();

    private ShowFriendsEvent() {
    }

    @Override
    public String toString() {
        return "ShowFriendsEvent";
    }
}
