/*
 * Parcelable state that saves an isIconified flag after the data written by SavedState3. The
 * reading constructor and writeToParcel must use the same order: superclass data first, then the
 * Boolean.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchSavedState extends SavedState3 {
   public boolean isIconified;
   
   public static final Parcelable.Creator<SearchSavedState> CREATOR = new ParcelableCreator(6);
   
   public SearchSavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      // The flag is read back as a boxed Boolean; unboxing a null value would throw
      // NullPointerException.
      Object readValue = source.readValue(null);
      isIconified =  ((Boolean)readValue);
   }
   
   @Override
   public final String toString() {
      return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
   }
   
   @Override
   public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeValue(Boolean.valueOf(isIconified));
   }

   /**
    * Wraps a superstate for saving; isIconified starts false until it is set.
    */
   public SearchSavedState(Parcelable parcelable){
     super(parcelable);
   }
}
