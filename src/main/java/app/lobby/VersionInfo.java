/*
 * Parcelable pair of a name and a version, where the version is the long timestamp unless that is
 * -1, in which case it is the int versionCode. equals, hashCode, toString and writeToParcel all
 * use this resolved version, so objects built with different constructors can compare equal.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class VersionInfo extends BaseParcelable {
   public static final Parcelable.Creator<VersionInfo> CREATOR = new CreatorAdapter(18);
   public final String name;
   public final int versionCode;
   public final long timestamp;

   public VersionInfo(int versionCode, long timestamp, String name) {
      this.name = name;
      this.versionCode = versionCode;
      this.timestamp = timestamp;
   }

   /**
    * Leaves versionCode at -1, so passing a timestamp of -1 makes getVersion return -1.
    */
   public VersionInfo(String name, long timestamp) {
      this.name = name;
      this.timestamp = timestamp;
      this.versionCode = -1;
   }

   // Falls back to the int version when no long version is set.
   public final long getVersion() {
      long version;
      if (this.timestamp == -1L) {
         version = (long)this.versionCode;
      } else {
         version = this.timestamp;
      }

      return version;
   }

   @Override
   public final boolean equals(Object o) {
      if (o instanceof VersionInfo) {
         VersionInfo other = (VersionInfo)o;
         String name = this.name;
         boolean sameName;
         if (name != null && name.equals(other.name) || name == null && other.name == null) {
            sameName = true;
         } else {
            sameName = false;
         }

         // Example: (5, -1, "a") and ("a", 5) both resolve to version 5 and are equal, although
         // their versionCode fields differ.
         if (sameName && this.getVersion() == other.getVersion()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // Hashes the same two values that equals compares.
      return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
   }

   @Override
   public final String toString() {
      DataHolder holder = new DataHolder(this);
      holder.add(this.name, "name");
      holder.add(this.getVersion(), "version");
      return holder.toString();
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = CommonUtils2.startParcelHeader(parcel, 20293);
      CommonUtils2.writeStringField(parcel, 1, this.name);
      // Field 2 is followed by the raw versionCode and field 3 by the resolved version; the second
      // argument, 4 or 8, matches the byte width of the int or long written after it.
      CommonUtils2.writeIntPair(parcel, 2, 4);
      parcel.writeInt(this.versionCode);
      long version = this.getVersion();
      CommonUtils2.writeIntPair(parcel, 3, 8);
      parcel.writeLong(version);
      CommonUtils2.finishParcelHeader(parcel, header);
   }
}
