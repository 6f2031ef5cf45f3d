/*
 * Saves a SparseArray of Parcelables next to the parent saved state. writeToParcel writes the
 * count, then all keys as an int array, then all values as a Parcelable array. The Parcel
 * constructor reads these back in the same order and rebuilds the array.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseParcelableState extends SavedState3 {
    public static final Parcelable.Creator<SparseParcelableState> CREATOR = new ParcelableCreator(3);
    public SparseArray values;

    public SparseParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int readInt = parcel.readInt();
        int[] iArr = new int[readInt];
        parcel.readIntArray(iArr);
        Parcelable[] readParcelableArray = parcel.readParcelableArray(classLoader);
        this.values = new SparseArray(readInt);
        for (int i = 0; i < readInt; i++) {
            // append is efficient for ascending keys, and keyAt order at write time is ascending,
            // so entries come back in their original order.
            this.values.append(iArr[i], readParcelableArray[i]);
        }
    }

    @Override // app.lobby.SavedState3, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        SparseArray sparseArray = this.values;
        // A null values array is written as size 0, so reading it back gives an empty SparseArray
        // rather than null.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] iArr = new int[size];
        Parcelable[] parcelableArr = new Parcelable[size];
        for (int i2 = 0; i2 < size; i2++) {
            iArr[i2] = this.values.keyAt(i2);
            parcelableArr[i2] = (Parcelable) this.values.valueAt(i2);
        }
        parcel.writeIntArray(iArr);
        parcel.writeParcelableArray(parcelableArr, i);
    }

    public SparseParcelableState(Parcelable parcelable) {
        super(parcelable);
    }
}
