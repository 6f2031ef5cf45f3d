/*
 * Exposes virtual accessibility nodes backed by a TypedWrapper host. Node lookups map a virtual
 * view id to the host's player entry, focus lookups map to its seat entry, and actions go to the
 * host's command handler. Text search and extra data are not supported.
 */
package app.lobby;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class AccessibilityHostProvider extends AccessibilityNodeProvider {
   public final TypedWrapper host;

   public AccessibilityHostProvider(TypedWrapper host) {
      super();
      this.host = host;
   }

   @Override
   public void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
   }

   @Override
   public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
      // Returns the node info that the host's entry already holds, or null when the id has no
      // player.
      AccessibleNode player = this.host.getPlayer(virtualViewId);
      if (player == null) {
         return null;
      }

      return player.accessibilityNodeInfo;
   }

   @Override
   public List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
      return null;
   }

   @Override
   public AccessibilityNodeInfo findFocus(int focus) {
      AccessibleNode seat = this.host.getSeat(focus);
      if (seat == null) {
         return null;
      }

      return seat.accessibilityNodeInfo;
   }

   @Override
   public boolean performAction(int virtualViewId, int action, Bundle arguments) {
      return this.host.onExtraCommand(virtualViewId, action, arguments);
   }
}
