package app.lobby;

import android.app.PendingIntent;

/** A connection outcome as Status and the event listeners carry it; b is its error code. */
public class ConnectionResult extends ConnectionStatus {
    public final int b;

    public ConnectionResult(int errorCode, PendingIntent resolution, String message) {
        super(errorCode, resolution, message);
        this.b = errorCode;
    }

    public ConnectionResult(int errorCode) {
        this(errorCode, null, null);
    }

    /** The status as a connection result (the same object when it already is one). */
    public static ConnectionResult of(ConnectionStatus status) {
        return status instanceof ConnectionResult ? (ConnectionResult) status
                : new ConnectionResult(status.statusCode, status.resolution, status.message);
    }
}
