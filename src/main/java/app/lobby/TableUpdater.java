package app.lobby;

/** Takes the table's new state after each update of its session. */
public interface TableUpdater {
    void onTableUpdated(Object state);
}
