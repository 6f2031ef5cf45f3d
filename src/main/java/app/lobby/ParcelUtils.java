package app.lobby;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads of binder parcels: a nullable parcelable is a 0 for null or a 1 and its fields. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Bytes left unread mean the other side wrote a different form. */
    public static void ensureFullyConsumed(Parcel parcel) {
        int dataAvail = parcel.dataAvail();
        if (dataAvail > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + dataAvail);
        }
    }
}
