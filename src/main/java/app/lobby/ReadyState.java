package app.lobby;

/**
 * The ready state of an online table session: ready once the player has readied, confirmed once
 * the room has taken it. reset drops whatever move the session still has pending. When the room
 * reports an error (CallbackSwitch), the session is reset and no longer counts as ready.
 */
public abstract class ReadyState {
    public boolean ready;
    public boolean confirmed;

    public abstract void reset();
}
