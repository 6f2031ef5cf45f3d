package app.lobby;

/** Lobby navigation event: show creating a room (the ranked-room entry). One instance; compared by identity. */
public final class ShowRankEvent implements LobbyEvent {
    public static final ShowRankEvent INSTANCE = new ShowRankEvent();

    private ShowRankEvent() {
    }

    @Override
    public String toString() {
        return "ShowRankEvent";
    }
}
