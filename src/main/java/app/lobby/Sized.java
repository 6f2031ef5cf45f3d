package app.lobby;

/**
 * What a run-fast session reports to: the table that shows its messages. GameTableView is the one
 * implementation; sessions hand snapshots to it through GameTableView.render.
 */
public interface Sized {
    // A short message for the player, such as a refused play or a server error.
    void showMessage(String text);
}
