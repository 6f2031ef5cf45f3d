/*
 * Carries a status code, flag bits and an optional Intent across a Parcel.
 */
package app.lobby;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResult extends BaseParcelable {
   public final int status;
   public final int flags;
   public final Intent data;
   public static final Parcelable.Creator<IntentResult> CREATOR = new CreatorAdapter(6);

   public IntentResult(int status, int flags, Intent data) {
      this.status = status;
      this.flags = flags;
      this.data = data;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int parcelFlags) {
      // The value returned here is handed back to finishParcelHeader after the last field, so
      // every field is written between the two calls.
      int header = CommonUtils2.startParcelHeader(parcel, 20293);
      // Each int field is tagged by writeIntPair with its field number, 1 or 2, and the value 4
      // before the int itself.
      CommonUtils2.writeIntPair(parcel, 1, 4);
      parcel.writeInt(this.status);
      CommonUtils2.writeIntPair(parcel, 2, 4);
      parcel.writeInt(this.flags);
      CommonUtils2.writeParcelable(parcel, 3, this.data, parcelFlags);
      CommonUtils2.finishParcelHeader(parcel, header);
   }
}
