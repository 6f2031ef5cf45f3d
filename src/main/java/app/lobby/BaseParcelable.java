/*
 * Parcelable base that reports no special contents, leaving subclasses to write their own fields.
 */
package app.lobby;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
