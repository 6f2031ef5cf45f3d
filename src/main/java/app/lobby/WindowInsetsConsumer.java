/*
 * Builder that turns a platform WindowInsets into a CompatInsets, optionally replacing its system
 * window insets, together with per-type insets and a stored InsetsCompat2. With no source, it
 * starts from empty insets obtained by reflection. The reflective lookups are cached in static
 * fields shared by all instances.
 */
package app.lobby;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public final class WindowInsetsConsumer extends InsetsBuilder {
   public static Constructor insetsConstructor;
   public static boolean constructorLookedUp;
   public static Field consumedField;
   public static boolean consumedFieldLookedUp;
   public InsetsCompat2 consumer;
   public WindowInsets insets;

   public WindowInsetsConsumer() {
      this.insets = consumedInsets();
   }

   public WindowInsetsConsumer(CompatInsets source) {
      super(source);
      this.insets = source.toWindowInsets();
   }

   /**
    * Tries a copy of the static WindowInsets.CONSUMED first, then the WindowInsets(Rect)
    * constructor with an empty Rect. Returns null if neither is available.
    */
   private static WindowInsets consumedInsets() {
      if (!consumedFieldLookedUp) {
         try {
            consumedField = WindowInsets.class.getDeclaredField("CONSUMED");
         } catch (ReflectiveOperationException ignored) {
         }

         // Set even when the lookup failed, so a missing field is not searched for again; the
         // constructor flag below works the same way.
         consumedFieldLookedUp = true;
      }

      Field field = consumedField;
      if (field != null) {
         try {
            WindowInsets consumed = (WindowInsets)field.get(null);
            if (consumed != null) {
               return new WindowInsets(consumed);
            }
         } catch (ReflectiveOperationException ignored) {
         }
      }

      if (!constructorLookedUp) {
         try {
            insetsConstructor = WindowInsets.class.getConstructor(Rect.class);
         } catch (ReflectiveOperationException ignored) {
         }

         constructorLookedUp = true;
      }

      Constructor constructor = insetsConstructor;
      if (constructor != null) {
         try {
            return (WindowInsets)constructor.newInstance(new Rect());
         } catch (ReflectiveOperationException ignored) {
            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public CompatInsets build() {
      this.applyInsetTypes();
      CompatInsets result = CompatInsets.fromWindowInsets(null, this.insets);
      InsetsCompat2[] insetsByType = this.insetsByType;
      CompatInsetsImpl impl = result.impl;
      // The wrapped result receives the inherited insetsByType array and the value saved by
      // setDisplayCutout.
      impl.setInsetsByType(insetsByType);
      impl.setConsumer(this.consumer);
      return result;
   }

   @Override
   public void setDisplayCutout(InsetsCompat2 consumer) {
      // Only stored here; build passes it to the result's setConsumer.
      this.consumer = consumer;
   }

   @Override
   public void setSystemWindowInsets(InsetsCompat2 systemInsets) {
      WindowInsets current = this.insets;
      // When insets is null, for example after both reflective lookups failed, this call has no
      // effect.
      if (current != null) {
         this.insets = current.replaceSystemWindowInsets(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
      }
   }
}
