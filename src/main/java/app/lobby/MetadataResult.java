/*
 * Carries a Blockstore bytes-read reply across a parcel. createFromParcel reads field 1 as an
 * array of byte entries and keeps the non-null ones in their order, and the constructor indexes
 * them by label in dataMap. writeToParcel writes the list back as field 1 inside a header.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/** The Blockstore reply to a bytes read: the stored byte entries by key (field 1, a list). */
public final class MetadataResult extends BaseParcelable {
    public static final Parcelable.Creator<MetadataResult> CREATOR = new Parcelable.Creator<MetadataResult>() {
        @Override
        public MetadataResult createFromParcel(Parcel parcel) {
            CreatorAdapter.Fields fields = new CreatorAdapter.Fields(parcel);
            ParcelableBytes[] entries = fields.getArray(1, ParcelableBytes.CREATOR, new ParcelableBytes[0]);
            fields.finish();
            ArrayList<ParcelableBytes> list = new ArrayList<>();
            // With no array the list stays empty instead of null, so the constructor's loop still
            // has a list to walk.
            if (entries != null) {
                for (ParcelableBytes entry : entries) {
                    if (entry != null) {
                        list.add(entry);
                    }
                }
            }
            return new MetadataResult(list);
        }

        @Override
        public MetadataResult[] newArray(int size) {
            return new MetadataResult[size];
        }
    };

    public final ArrayList<ParcelableBytes> entries;
    public final HashMap<String, ParcelableBytes> dataMap = new HashMap<>();

    public MetadataResult(ArrayList<ParcelableBytes> entries) {
        this.entries = entries;
        // Entries with the same label share one key: the later entry replaces the earlier in
        // dataMap, while entries keeps both.
        for (ParcelableBytes entry : entries) {
            dataMap.put(entry.label, entry);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = CommonUtils2.startParcelHeader(parcel, 20293);
        CommonUtils2.writeParcelableList(parcel, 1, entries);
        CommonUtils2.finishParcelHeader(parcel, header);
    }
}
