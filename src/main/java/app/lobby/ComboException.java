package app.lobby;

import android.os.Parcel;

/**
 * Thrown where a value falls outside every case a switch knows (a kind or ordinal no branch
 * handles), where a wrapped failure must go on unchecked, and where a parcel does not have the
 * layout its reader expects.
 */
public final class ComboException extends RuntimeException {
    public ComboException() {
    }

    public ComboException(Throwable cause) {
        super(cause);
    }

    /** A parcel that breaks its layout; the message tells where. */
    public ComboException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
