package app.lobby;

/** A mutable slot a parser fills in (a text field of a crash trace line). */
public final class PermanentStorage {
    public Object value;
}
