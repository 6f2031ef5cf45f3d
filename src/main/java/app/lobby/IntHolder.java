package app.lobby;

/** A mutable int, for a value a loop and a later step share. */
public final class IntHolder {
    public int value;
}
