/*
 * Contract for a list popup that can be shown, dismissed and queried.
 */
package app.lobby;

import android.widget.ListView;

public interface ListPopup {
   void dismiss();

   ListView getListView();

   boolean isShowing2();

   void show();
}
