/*
 * Static wrappers that set or read whether an AbsListView's selected child view is enabled.
 */
package app.lobby;

import android.widget.AbsListView;

public abstract class ListSelectionCompat {

  public static void setSelectedChildEnabled(AbsListView listView, boolean enabled) {
    listView.setSelectedChildViewEnabled(enabled);
  }

  public static boolean isSelectedChildEnabled(AbsListView listView) {
    return listView.isSelectedChildViewEnabled();
  }
}
