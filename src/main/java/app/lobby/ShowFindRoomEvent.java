package app.lobby;

/** Lobby navigation event: show the join-by-code keypad. One instance; compared by identity. */
public final class ShowFindRoomEvent implements LobbyEvent {
    public static final ShowFindRoomEvent INSTANCE = new ShowFindRoomEvent();

    private ShowFindRoomEvent() {
    }

    @Override
    public String toString() {
        return "ShowFindRoomEvent";
    }
}
