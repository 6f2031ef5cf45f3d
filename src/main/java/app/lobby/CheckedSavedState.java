/*
 * Saves a view's checked flag on top of the parent saved state: writeToParcel writes the parent
 * data and then the flag as 1 or 0, and the Parcel constructor must read them back in that same
 * order.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckedSavedState extends ViewSavedState {
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new ParcelableCreator(2);
    public boolean checked;

    public CheckedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.checked = parcel.readInt() == 1;
    }

    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }
}
