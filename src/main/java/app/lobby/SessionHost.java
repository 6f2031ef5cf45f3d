package app.lobby;

/**
 * The table a run-fast session drives (GameTableView): it takes each new snapshot of the match and
 * the server's refusals.
 */
public interface SessionHost {
    void render(RunFastSnapshot snapshot);

    // A server error for the current request, shown to the player.
    void onServerError(String message);
}
