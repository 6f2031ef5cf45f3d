/*
 * Parcelable saved state that adds an error text and its shown flag to the state kept by
 * SavedState3. The Parcel constructor and writeToParcel must use the same order: base state, then
 * error text, then the flag as an int.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class SavedState2 extends SavedState3 {
    public static final Parcelable.Creator<SavedState2> CREATOR = new ParcelableCreator(8);
    public CharSequence error;
    public boolean errorShown;

    public SavedState2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // Only the int 1 restores true; any other value reads as false.
        this.errorShown = parcel.readInt() == 1;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TextInputLayout.SavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" error=");
        sb.append(this.error);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Wraps a superstate for saving; error starts as null and errorShown as false until they are
     * set.
     */
    public SavedState2(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        TextUtils.writeToParcel(this.error, parcel, i);
        parcel.writeInt(this.errorShown ? 1 : 0);
    }
}
