/*
 * Parcelable holder for a version number and a list, with its CREATOR supplied by CreatorAdapter.
 * When written to a parcel, field 1 carries the version and field 2 carries the list.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelableIntList extends BaseParcelable {
    public static final Parcelable.Creator<ParcelableIntList> CREATOR = new CreatorAdapter(5);
    public final int version;
    public List items;

    public ParcelableIntList(int i, List list) {
        this.version = i;
        this.items = list;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to finishParcelHeader at the end, so the two
        // calls bracket every field write.
        int iStartParcelHeader = CommonUtils2.startParcelHeader(parcel, 20293);
        CommonUtils2.writeIntPair(parcel, 1, 4);
        parcel.writeInt(this.version);
        CommonUtils2.writeParcelableList(parcel, 2, this.items);
        CommonUtils2.finishParcelHeader(parcel, iStartParcelHeader);
    }
}
