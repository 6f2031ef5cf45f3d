/*
 * Maps Paint.Align ordinals to switch cases 1, 2 and 3 for LEFT, RIGHT and CENTER. Each entry is
 * set inside its own NoSuchFieldError catch, so a constant missing at runtime leaves its slot 0.
 */
package app.lobby;

import android.graphics.Paint;

public abstract class PaintAlignMap {
   public static final int[] $SwitchMap$android$graphics$Paint$Align;

   static {
      int[] ordinals = new int[Paint.Align.values().length];
      try {
         ordinals[Paint.Align.LEFT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[Paint.Align.RIGHT.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[Paint.Align.CENTER.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$android$graphics$Paint$Align = ordinals;
   }
}
