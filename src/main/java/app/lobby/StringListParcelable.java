/*
 * Parcelable holding a title and a list of strings, written as one header-wrapped block. Field 1
 * is the list and field 2 is the title. The CREATOR comes from CreatorAdapter with selector 8.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListParcelable extends BaseParcelable {
    public static final Parcelable.Creator<StringListParcelable> CREATOR = new CreatorAdapter(8);
    public final ArrayList entries;
    public final String title;

    public StringListParcelable(String title, ArrayList entries) {
        this.entries = entries;
        this.title = title;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The outer header is opened first and finished last so that it covers both fields. A null
        // list writes no field 1 at all.
        int startParcelHeader = CommonUtils2.startParcelHeader(parcel, 20293);
        ArrayList arrayList = this.entries;
        if (arrayList != null) {
            int startParcelHeader2 = CommonUtils2.startParcelHeader(parcel, 1);
            parcel.writeStringList(arrayList);
            CommonUtils2.finishParcelHeader(parcel, startParcelHeader2);
        }
        CommonUtils2.writeStringField(parcel, 2, this.title);
        CommonUtils2.finishParcelHeader(parcel, startParcelHeader);
    }
}
