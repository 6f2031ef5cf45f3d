/*
 * Holds a connection outcome and writes it to a Parcel in the field form that CreatorAdapter kind
 * 23 reads back; isSuccess tests the status code alone.
 */
package app.lobby;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of connecting to a Play services API: status code 0 is success; any other code may
 * carry a resolution intent and a message.
 */
public class ConnectionStatus extends BaseParcelable {
    /**
     * Kind 23 rebuilds a ConnectionStatus from fields 2, 3 and 4.
     */
    public static final Parcelable.Creator<ConnectionStatus> CREATOR = new CreatorAdapter(23);

    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    public ConnectionStatus(int statusCode) {
        this(statusCode, null, null);
    }

    /**
     * Only code 0 counts as success; a nonzero code is a failure even when it carries no
     * resolution.
     */
    public final boolean isSuccess() {
        return statusCode == 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        CommonUtils2.writeIntPair(parcel, 1, 4);
        // Field 1 is the constant 1, which kind 23 never reads.
        parcel.writeInt(1);
        CommonUtils2.writeIntPair(parcel, 2, 4);
        parcel.writeInt(statusCode);
        CommonUtils2.writeParcelable(parcel, 3, resolution, flags);
        CommonUtils2.writeStringField(parcel, 4, message);
        CommonUtils2.finishParcelHeader(parcel, header);
    }

    @Override
    public String toString() {
        // The resolution is left out of the text.
        return "ConnectionStatus{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
