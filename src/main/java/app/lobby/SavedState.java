/*
 * Parcelable state holder with extras, entries, a version and metadata. writeToParcel writes them
 * as numbered fields 1 to 4 between a header start and a header finish.
 */
package app.lobby;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState extends BaseParcelable {
    public static final Parcelable.Creator<SavedState> CREATOR = new CreatorAdapter(22);
    public Bundle extras;
    public VersionInfo[] entries;
    public int version;
    public RetryConfig metadata;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = 20293;
        // The value returned here must be passed to finishParcelHeader, so every field write has
        // to happen between the two calls.
        header = CommonUtils2.startParcelHeader(parcel, header);
        CommonUtils2.writeBundleField(parcel, 1, this.extras);
        CommonUtils2.writeParcelableArray(parcel, 2, this.entries, flags);
        // Field 3 is written in two steps: this call with 3 and 4, then the raw version int.
        CommonUtils2.writeIntPair(parcel, 3, 4);
        parcel.writeInt(this.version);
        CommonUtils2.writeParcelable(parcel, 4, this.metadata, flags);
        CommonUtils2.finishParcelHeader(parcel, header);
    }
}
