package app.lobby;

/** Names of the pages of the lobby's side screen. */
public final class ScreenPages {
    public static final String RECORDS = "records";

    private ScreenPages() {
    }
}
