/*
 * Supplies Editable objects for text, wrapping each in a SpannableEditable built with the shared
 * editableClass when one is set and falling back to the platform default otherwise.
 */
package app.lobby;

import android.text.Editable;

public final class CustomEditableFactory extends Editable.Factory {
   public static volatile CustomEditableFactory instance;
   public static Class editableClass;
   public static final Object lock = new Object();

   @Override
   public final Editable newEditable(CharSequence source) {
      // The static is read once, so the null check and the use see the same value.
      Class editable = editableClass;
      Editable result;
      if (editable != null) {
         result = new SpannableEditable(editable, source);
      } else {
         result = super.newEditable(source);
      }

      return result;
   }
}
