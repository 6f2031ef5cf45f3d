/*
 * One Parcelable creator class serves ten saved-state types, picked by kind: 0 through 8 each map
 * to a type, and any other value maps to SavedProfileState. Both createFromParcel forms and
 * newArray switch on the same kind, so the three switches must keep identical mappings. A creator
 * built for one kind must only read parcels written by that type, or the read goes wrong. Kind 0
 * does not build an object: it returns the shared SavedState3.EMPTY once the parcel holds no super
 * state.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelableCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                // A non-null super state means the parcel was not written by the empty state, so
                // reading stops with IllegalStateException rather than dropping data.
                if (parcel.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedState3.EMPTY;
            case 1:
                return new BottomSheetSavedState(parcel, null);
            case 2:
                return new CheckedSavedState(parcel, null);
            case 3:
                return new SparseParcelableState(parcel, null);
            case 4:
                return new SavedStateFlag(parcel, null);
            case 5:
                return new SavedState4(parcel, null);
            case 6:
                return new SearchSavedState(parcel, null);
            case 7:
                return new SideSheetSavedState(parcel, null);
            case 8:
                return new SavedState2(parcel, null);
            default:
                return new SavedProfileState(parcel, null);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new SavedState3[i];
            case 1:
                return new BottomSheetSavedState[i];
            case 2:
                return new CheckedSavedState[i];
            case 3:
                return new SparseParcelableState[i];
            case 4:
                return new SavedStateFlag[i];
            case 5:
                return new SavedState4[i];
            case 6:
                return new SearchSavedState[i];
            case 7:
                return new SideSheetSavedState[i];
            case 8:
                return new SavedState2[i];
            default:
                return new SavedProfileState[i];
        }
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return SavedState3.EMPTY;
            case 1:
                return new BottomSheetSavedState(parcel, classLoader);
            case 2:
                return new CheckedSavedState(parcel, classLoader);
            case 3:
                return new SparseParcelableState(parcel, classLoader);
            case 4:
                return new SavedStateFlag(parcel, classLoader);
            case 5:
                return new SavedState4(parcel, classLoader);
            case 6:
                return new SearchSavedState(parcel, classLoader);
            case 7:
                return new SideSheetSavedState(parcel, classLoader);
            case 8:
                return new SavedState2(parcel, classLoader);
            default:
                return new SavedProfileState(parcel, classLoader);
        }
    }
}
