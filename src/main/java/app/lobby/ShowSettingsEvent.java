package app.lobby;

/** Lobby navigation event: show the settings page. One instance; compared by identity. */
public final class ShowSettingsEvent implements LobbyEvent {
    public static final ShowSettingsEvent INSTANCE = new ShowSettingsEvent();

    private ShowSettingsEvent() {
    }

    @Override
    public String toString() {
        return "ShowSettingsEvent";
    }
}
