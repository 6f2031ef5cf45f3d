/*
 * Reacts to touch-exploration changes by switching the accessibility importance of the dropdown's
 * edit view. Equality and hash follow the owner, so two listeners built for one owner compare
 * equal.
 */
package app.lobby;

import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Field;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
   public final SearchOwner owner;

   public TouchExplorationListener(SearchOwner owner) {
      this.owner = owner;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof TouchExplorationListener)) {
         return false;
      }
      TouchExplorationListener listener = (TouchExplorationListener) other;
      return this.owner.equals(listener.owner);
   }

   @Override
   public final int hashCode() {
      return this.owner.hashCode();
   }

   @Override
   public final void onTouchExplorationStateChanged(boolean enabled) {
      // owner.delegate is cast to DropdownEndIconBehavior, and a delegate of another type throws
      // ClassCastException.
      DropdownEndIconBehavior delegate = (DropdownEndIconBehavior) this.owner.delegate;
      AutoCompleteTextView textView = delegate.autoCompleteTextView;
      // Nothing changes when the AutoCompleteTextView is null or bg.a0 returns true for it.
      if (textView != null && !bg.a0(textView)) {
         // 2 and 1 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and YES. While touch exploration is on,
         // delegate.editView is hidden from accessibility services.
         int importance = enabled ? 2 : 1;
         Field field = ReflectionCache.cachedField;
         delegate.editView.setImportantForAccessibility(importance);
      }
   }
}
