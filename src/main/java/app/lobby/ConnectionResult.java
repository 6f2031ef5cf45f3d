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
}
