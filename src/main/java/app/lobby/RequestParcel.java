package app.lobby;

import android.os.Parcelable;

/** A request parcel a Play services call carries (for example KeysRequest). */
public interface RequestParcel extends Parcelable {
}
