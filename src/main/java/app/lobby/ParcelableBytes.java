/*
 * Parcelable pair of a byte payload and a label, written between startParcelHeader and
 * finishParcelHeader calls: field 1 holds the bytes and is written only when they are non-null,
 * field 2 holds the label. Equality and hashing look only at payload contents, so instances with
 * different labels but equal bytes are equal.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableBytes extends BaseParcelable {
   public static final Parcelable.Creator<ParcelableBytes> CREATOR = new CreatorAdapter(14);
   public final byte[] payload;
   public final String label;

   public ParcelableBytes(String label, byte[] payload) {
      this.payload = payload;
      this.label = label;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ParcelableBytes) {
         if (this != other) {
            byte[] ownPayload = this.payload;
            byte[] otherPayload = ((ParcelableBytes)other).payload;
            // Compares contents, not array identity; two null payloads also compare equal.
            if (!Arrays.equals(ownPayload, otherPayload)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash comes from payload contents alone, matching equals.
      return Arrays.hashCode(new Object[]{Arrays.hashCode(this.payload)});
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int headerStart = CommonUtils2.startParcelHeader(parcel, 20293);
      byte[] bytes = this.payload;
      if (bytes != null) {
         int fieldStart = CommonUtils2.startParcelHeader(parcel, 1);
         parcel.writeByteArray(bytes);
         CommonUtils2.finishParcelHeader(parcel, fieldStart);
      }

      CommonUtils2.writeStringField(parcel, 2, this.label);
      CommonUtils2.finishParcelHeader(parcel, headerStart);
   }
}
