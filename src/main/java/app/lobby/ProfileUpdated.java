package app.lobby;

/** Event: the nickname or avatar changed, so the lobby refreshes its account views. */
public final class ProfileUpdated implements LobbyAction {
    public static final ProfileUpdated INSTANCE = new ProfileUpdated();

    private ProfileUpdated() {
    }

    @Override
    public String toString() {
        return "ProfileUpdated";
    }
}
