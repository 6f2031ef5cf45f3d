/*
 * Builds a parcelable request that either asks for everything through retrieveAll or names
 * specific keys, and the constructor rejects both at once. Valid keys are copied into the object's
 * own list, and writeToParcel emits them as field 1 and the flag as field 2 inside a CommonUtils2
 * header.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class KeysRequest extends BaseParcelable implements RequestParcel {
    public static final Parcelable.Creator<KeysRequest> CREATOR = new CreatorAdapter(19);
    public final boolean retrieveAll;
    public final ArrayList keys;

    public KeysRequest(List list, boolean retrieveAll) {
        boolean conflicting;
        // Setting retrieveAll with a non-empty key list throws; a null or empty list with
        // retrieveAll true is accepted.
        if (retrieveAll && list != null && !list.isEmpty()) {
            conflicting = true;
        } else {
            conflicting = false;
        }
        if (conflicting) {
            throw new IllegalStateException("retrieveAll was set to true but other constraint(s) was also provided: keys");
        }
        this.retrieveAll = retrieveAll;
        this.keys = new ArrayList();
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // Each element must be a non-empty String: a non-String fails the cast, and a null
                // or empty string throws, so no object is built.
                String key = (String) it.next();
                if (TextUtils.isEmpty(key)) {
                    throw new IllegalArgumentException("Element in keys cannot be null or empty");
                }
                this.keys.add(key);
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int startParcelHeader = CommonUtils2.startParcelHeader(parcel, 20293);
        List unmodifiableList = Collections.unmodifiableList(this.keys);
        // keys is never null, so field 1 is written even for an empty list.
        if (unmodifiableList != null) {
            int startParcelHeader2 = CommonUtils2.startParcelHeader(parcel, 1);
            parcel.writeStringList(unmodifiableList);
            CommonUtils2.finishParcelHeader(parcel, startParcelHeader2);
        }
        CommonUtils2.writeIntPair(parcel, 2, 4);
        parcel.writeInt(this.retrieveAll ? 1 : 0);
        CommonUtils2.finishParcelHeader(parcel, startParcelHeader);
    }
}
