package app.lobby;

/** Holds a response a worker fetched, for the step that runs after it. */
public final class ResponseHolder {
    public Object value;
}
