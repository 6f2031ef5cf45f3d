/*
 * Builds a Typeface from one font family through Typeface's createFromFamiliesWithDefault, which
 * is reached by reflection with access checks turned off. Creation relies on the inherited
 * fontClass and createMethod fields holding the font class and that method.
 */
package app.lobby;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectTypefaceBuilder extends TypefaceReflector {
   @Override
   public Method findCreateMethod(Class fontClass) throws NoSuchMethodException {
      Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
            Array.newInstance(fontClass, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
      method.setAccessible(true);
      return method;
   }

   @Override
   public Typeface createTypeface(Object family) {
      try {
         // The method takes an array of families, so the single family is wrapped in a one-element
         // array of the font class.
         Object families = Array.newInstance(this.fontClass, 1);
         Array.set(families, 0, family);
         Method method = this.createMethod;
         Object[] objArr = new Object[] {families, "sans-serif", Integer.valueOf(-1), Integer.valueOf(-1)};
         return (Typeface) method.invoke(null, objArr);
      } catch (IllegalAccessException | InvocationTargetException e) {
         // Reflection failures are rethrown as unchecked exceptions, with the cause kept.
         throw new RuntimeException(e);
      }
   }
}
