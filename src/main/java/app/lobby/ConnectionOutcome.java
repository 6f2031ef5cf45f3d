package app.lobby;

import android.app.PendingIntent;

/** The connection result part of a sign-in response. */
public final class ConnectionOutcome extends ConnectionResult {
    public ConnectionOutcome(int errorCode, PendingIntent resolution, String message) {
        super(errorCode, resolution, message);
    }
}
