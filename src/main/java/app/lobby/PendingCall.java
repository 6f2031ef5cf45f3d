package app.lobby;

/** An account API call in flight (email bind, status); cancel drops its callback. */
public interface PendingCall extends RequestHandle {
}
