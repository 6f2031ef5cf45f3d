package app.lobby;

/**
 * A call a Play services client runs once connected: given the connected client and the sink its
 * result goes to.
 */
public interface ClientCall {
    void accept(Object client, Object sink);
}
