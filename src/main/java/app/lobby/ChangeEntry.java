package app.lobby;

/**
 * An entry of a pending change group: the change to run.
 */
public final class ChangeEntry {
    public ChangeInfo change;
}
