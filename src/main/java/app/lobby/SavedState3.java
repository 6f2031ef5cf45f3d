package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved view state that keeps the state of the view's superclass (superState) in front of its
 * own fields. EMPTY stands for "no super state"; a restored state never holds null.
 */
public abstract class SavedState3 implements Parcelable {
    public static final SavedState3 EMPTY = new SavedState3() {
    };
    public static final Parcelable.Creator<SavedState3> CREATOR = new ParcelableCreator(0);

    public final Parcelable superState;

    private SavedState3() {
        this.superState = null;
    }

    public SavedState3(Parcelable superState) {
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState != EMPTY ? superState : null;
    }

    public SavedState3(Parcel source, ClassLoader loader) {
        Parcelable state = source.readParcelable(loader);
        this.superState = state != null ? state : EMPTY;
    }

    public final Parcelable getSuperState() {
        return superState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
