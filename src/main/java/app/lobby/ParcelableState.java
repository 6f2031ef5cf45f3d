/*
 * Parcelable value of three ints and two booleans, written as one header-framed record in which
 * each field is preceded by an id marker. CREATOR is a CreatorAdapter selected by 15, and it
 * rebuilds instances when the record is read back.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends BaseParcelable {
  public final int level;
  public final boolean enabled;
  public final boolean visible;
  public final int priority;
  public final int slot;
  public static final Parcelable.Creator<ParcelableState> CREATOR =
      new CreatorAdapter(15);

  public ParcelableState(
      int level, boolean enabled, boolean visible, int priority, int slot) {
    this.level = level;
    this.enabled = enabled;
    this.visible = visible;
    this.priority = priority;
    this.slot = slot;
  }

  public final void writeToParcel(Parcel parcel, int flags) {
    // The position returned here is passed to finishParcelHeader, so these two calls must bracket
    // all the field writes.
    int headerPosition = CommonUtils2.startParcelHeader(parcel, 20293);
    // Each field is preceded by writeIntPair with its id, 1 through 5, and 4, the byte width of
    // the int that follows; booleans are written as 1 or 0.
    CommonUtils2.writeIntPair(parcel, 1, 4);
    parcel.writeInt(this.level);
    CommonUtils2.writeIntPair(parcel, 2, 4);
    parcel.writeInt(this.enabled ? 1 : 0);
    CommonUtils2.writeIntPair(parcel, 3, 4);
    parcel.writeInt(this.visible ? 1 : 0);
    CommonUtils2.writeIntPair(parcel, 4, 4);
    parcel.writeInt(this.priority);
    CommonUtils2.writeIntPair(parcel, 5, 4);
    parcel.writeInt(this.slot);
    CommonUtils2.finishParcelHeader(parcel, headerPosition);
  }
}
