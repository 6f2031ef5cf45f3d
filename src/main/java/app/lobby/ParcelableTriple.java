/*
 * Parcelable carrying an int id plus two nested parcelables as numbered fields 1, 2 and 3; CREATOR
 * comes from a shared CreatorAdapter.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTriple extends BaseParcelable {
    public static final Parcelable.Creator<ParcelableTriple> CREATOR = new CreatorAdapter(9);
    public final int id;
    public final ConnectionOutcome first;
    public final AccountResponse second;

    public ParcelableTriple(int id, ConnectionOutcome first, AccountResponse second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned by startParcelHeader must reach finishParcelHeader, so every field
        // write has to sit between these two calls.
        int start = CommonUtils2.startParcelHeader(parcel, 20293);
        // The id is written as a field-1 header call followed by the raw int.
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(this.id);
        CommonUtils2.writeParcelable(parcel, 2, this.first, flags);
        CommonUtils2.writeParcelable(parcel, 3, this.second, flags);
        CommonUtils2.finishParcelHeader(parcel, start);
    }
}
