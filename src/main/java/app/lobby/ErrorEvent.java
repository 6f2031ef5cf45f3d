package app.lobby;

import android.app.PendingIntent;
import android.os.Parcelable;

/** A connection result as the service reports it; SUCCESS is the result of a working bind. */
public final class ErrorEvent extends ConnectionResult {
    public static final ErrorEvent SUCCESS = new ErrorEvent(0, null, null);
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new CreatorAdapter(29);

    public ErrorEvent(int errorCode, PendingIntent resolution, String message) {
        super(errorCode, resolution, message);
    }
}
