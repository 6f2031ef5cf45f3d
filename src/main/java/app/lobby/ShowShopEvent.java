package app.lobby;

/** Lobby navigation event: show the shop. One instance; compared by identity. */
public final class ShowShopEvent implements LobbyEvent {
    public static final ShowShopEvent INSTANCE = new ShowShopEvent();

    private ShowShopEvent() {
    }

    @Override
    public String toString() {
        return "ShowShopEvent";
    }
}
