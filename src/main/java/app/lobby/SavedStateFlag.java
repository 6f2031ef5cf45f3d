/*
 * Saves one boolean next to the superclass state in a Parcel, writing the flag as an int after
 * super's data and reading it back in the same order.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state carrying a single boolean flag, written as 1/0.
 */
public final class SavedStateFlag extends SavedState3 {
    public static final Parcelable.Creator<SavedStateFlag> CREATOR =
            new ParcelableCreator(4);

    public boolean flagged;

    public SavedStateFlag(Parcelable superState) {
        super(superState);
    }

    /**
     * Two-arg constructor.
     */
    public SavedStateFlag(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            SavedStateFlag.class.getClassLoader();
        }
        // Any stored value other than 1 reads back as false.
        this.flagged = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.flagged ? 1 : 0);
    }
}
