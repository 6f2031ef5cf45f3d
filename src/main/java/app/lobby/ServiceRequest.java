package app.lobby;

import android.os.Parcelable;

/** A request sent to a Play services service, written to the call's parcel. */
public interface ServiceRequest extends Parcelable {
}
