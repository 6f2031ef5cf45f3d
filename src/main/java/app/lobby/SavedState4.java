/*
 * Saved view state that adds one nested Parcelable to SavedState3's fields.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState4 extends SavedState3 {
    public static final Parcelable.Creator<SavedState4> CREATOR = new ParcelableCreator(5);
    public Parcelable parcelable;

    public SavedState4(Parcel parcel, ClassLoader classLoader) {
        // The superclass reads its fields first, so writeToParcel must write super's data before
        // the nested parcelable.
        super(parcel, classLoader);
        if (classLoader == null) {
            // A null loader falls back to the one that loaded CarouselState, so the nested state
            // can still be unparcelled.
            classLoader = CarouselState.class.getClassLoader();
        }
        this.parcelable = parcel.readParcelable(classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written last, mirroring the read order in the Parcel constructor.
        parcel.writeParcelable(this.parcelable, 0);
    }

    public SavedState4(Parcelable parcelable) {
        // Built from a superstate only; parcelable stays null until assigned.
        super(parcelable);
    }
}
