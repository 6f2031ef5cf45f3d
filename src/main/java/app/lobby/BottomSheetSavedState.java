/*
 * Saves and restores five bottom-sheet settings across a parcel round trip. One constructor copies
 * them from a BottomSheetBehavior, writeToParcel writes them after the superclass state, and the
 * Parcel constructor reads them back in the same order.
 */
package app.lobby;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends SavedState3 {
   public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new ParcelableCreator(1);
   public final int peekHeight;
   public final int state;
   public final boolean fitToContents;
   public final boolean hideable;
   public final boolean skipCollapsed;

   public BottomSheetSavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      this.peekHeight = source.readInt();
      this.state = source.readInt();
      boolean unset = false;
      boolean flag;
      // Booleans are stored as ints, and only 1 reads back as true, so a stored 0 or any other
      // value restores as false.
      if (source.readInt() == 1) {
         flag = true;
      } else {
         flag = false;
      }

      this.fitToContents = flag;
      if (source.readInt() == 1) {
         flag = true;
      } else {
         flag = false;
      }

      this.hideable = flag;
      flag = unset;
      if (source.readInt() == 1) {
         flag = true;
      }

      this.skipCollapsed = flag;
   }

   /**
    * Copies the five settings from the behavior's fields at save time.
    */
   public BottomSheetSavedState(AbsSavedState superState, BottomSheetBehavior bottomSheetBehavior) {
      super(superState);
      this.peekHeight = bottomSheetBehavior.L;
      this.state = bottomSheetBehavior.e;
      this.fitToContents = bottomSheetBehavior.b;
      this.hideable = bottomSheetBehavior.I;
      this.skipCollapsed = bottomSheetBehavior.J_2;
   }

   /**
    * The write order peekHeight, state, fitToContents, hideable, skipCollapsed must match the read
    * order in the Parcel constructor, or the values would land in the wrong fields.
    */
   public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.peekHeight);
      out.writeInt(this.state);
      out.writeInt(this.fitToContents ? 1 : 0);
      out.writeInt(this.hideable ? 1 : 0);
      out.writeInt(this.skipCollapsed ? 1 : 0);
   }
}
