package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

/** Saved state of a profile view: only its superclass state is kept. */
public final class SavedProfileState extends SavedState3 {
    public SavedProfileState(Parcelable superState) {
        super(superState);
    }

    public SavedProfileState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
