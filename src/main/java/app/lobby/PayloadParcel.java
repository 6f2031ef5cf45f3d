/*
 * Holds a byte array, a flag and a string, and writes them into a Parcel as numbered fields 1 to 3
 * inside one outer header block. CREATOR comes from CreatorAdapter built with selector 21.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class PayloadParcel extends BaseParcelable implements RequestParcel {
   public static final Parcelable.Creator<PayloadParcel> CREATOR = new CreatorAdapter(21);
   public final byte[] data;
   public final boolean flag;
   public final String text;

   public PayloadParcel(byte[] data, boolean flag, String text) {
      this.data = data;
      this.flag = flag;
      this.text = text;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      int headerStart = CommonUtils2.startParcelHeader(parcel, 20293);
      byte[] data = this.data;
      // A null data array is skipped, so field 1 is left out rather than written empty. The flag
      // and text fields are written either way.
      if (data != null) {
         int fieldStart = CommonUtils2.startParcelHeader(parcel, 1);
         parcel.writeByteArray(data);
         CommonUtils2.finishParcelHeader(parcel, fieldStart);
      }

      CommonUtils2.writeIntPair(parcel, 2, 4);
      // The flag goes out as an int, 1 for true and 0 for false.
      parcel.writeInt(this.flag ? 1 : 0);
      CommonUtils2.writeStringField(parcel, 3, this.text);
      // Closing the outer header must come after every field write, because it wraps them all.
      CommonUtils2.finishParcelHeader(parcel, headerStart);
   }
}
