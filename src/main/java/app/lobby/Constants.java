package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcel reads the binder callbacks share, and the kind a plain read uses. */
public final class Constants {
    public static final int DEFAULT_KIND = 0;

    private Constants() {
    }

    /** A nullable parcelable: 0 for null, else 1 and its fields. */
    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        return ParcelUtils.readParcelable(parcel, creator);
    }

    /** A typed object, written the same way as a nullable parcelable. */
    public static Object readTyped(Parcel parcel, Parcelable.Creator creator) {
        return ParcelUtils.readParcelable(parcel, creator);
    }
}
