/*
 * Wraps a platform CollectionItemInfo. of() obtains one with the heading flag always false and the
 * given selection state.
 */
package app.lobby;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItem {
   public final AccessibilityNodeInfo.CollectionItemInfo info;

   public CollectionItem(AccessibilityNodeInfo.CollectionItemInfo info) {
       this.info = info;
   }

   public static CollectionItem of(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
      return new CollectionItem(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
   }
}
