package app.lobby;

/** Lobby navigation event: show the rules page. One instance; compared by identity. */
public final class ShowRulesEvent implements LobbyEvent {
    public static final ShowRulesEvent INSTANCE = new ShowRulesEvent();

    private ShowRulesEvent() {
    }

    @Override
    public String toString() {
        return "ShowRulesEvent";
    }
}
