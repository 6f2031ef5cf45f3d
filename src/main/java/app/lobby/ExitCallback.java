package app.lobby;

/** Told when the player leaves a room view. */
public interface ExitCallback {
    void onExit();
}
