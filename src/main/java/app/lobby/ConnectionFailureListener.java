package app.lobby;

/** Hears that connecting to a Play services API failed. */
public interface ConnectionFailureListener {
    void onConnectionFailed(ConnectionStatus result);
}
