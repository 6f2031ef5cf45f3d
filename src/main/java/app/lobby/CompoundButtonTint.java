/*
 * Static pass-throughs that read and set the tint list and PorterDuff tint mode of a
 * CompoundButton's button drawable; each method forwards straight to the button's own getter or
 * setter, holding no state and adding no checks.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

public abstract class CompoundButtonTint {
   public static ColorStateList getButtonTintList(CompoundButton button) {
      return button.getButtonTintList();
   }

   public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
      return button.getButtonTintMode();
   }

   public static void setButtonTintList(CompoundButton button, ColorStateList list) {
      button.setButtonTintList(list);
   }

   public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode mode) {
      button.setButtonTintMode(mode);
   }
}
