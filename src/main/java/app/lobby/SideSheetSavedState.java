/*
 * Saved state for a side sheet that stores one int after the parent's saved data.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends SavedState3 {
   public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new ParcelableCreator(7);
   public final int sheetState;

   public SideSheetSavedState(Parcel parcel, ClassLoader loader) {
      super(parcel, loader);
      // Read after the parent constructor so it follows the parent's data, the same order
      // writeToParcel writes it.
      this.sheetState = parcel.readInt();
   }

   public SideSheetSavedState(AbsSavedState superState, SideSheetBehavior behavior) {
      super(superState);
      // Copied from the behavior's h field at save time.
      this.sheetState = behavior.h;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      super.writeToParcel(parcel, flags);
      parcel.writeInt(this.sheetState);
   }
}
