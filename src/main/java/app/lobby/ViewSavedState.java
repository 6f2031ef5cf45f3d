package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved state of a single view, on top of its superclass state. */
public abstract class ViewSavedState extends SavedState3 {
    public ViewSavedState(Parcelable superState) {
        super(superState);
    }

    public ViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
