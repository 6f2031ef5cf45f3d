/*
 * Looks up three non-public list view methods once, when the class loads, and makes them
 * accessible for callers.
 */
package app.lobby;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

// Hidden list view methods reached through reflection; fields stay null when a lookup fails.
public abstract class ListViewReflection {
   public static final Method positionSelectorMethod;
   public static final Method setSelectedPositionIntMethod;
   public static final Method setNextSelectedPositionIntMethod;
   public static final boolean reflectionAvailable;

   static {
      Method positionSelector = null;
      Method setSelectedPositionInt = null;
      Method setNextSelectedPositionInt = null;
      // The flag becomes true only after all three lookups succeed; if one lookup fails, that
      // field and the later ones stay null, and the fields already found keep their values.
      boolean available = false;
      try {
         positionSelector = AbsListView.class.getDeclaredMethod(
            "positionSelector", int.class, View.class, boolean.class, float.class, float.class
         );
         positionSelector.setAccessible(true);
         setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", int.class);
         setSelectedPositionInt.setAccessible(true);
         setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", int.class);
         setNextSelectedPositionInt.setAccessible(true);
         available = true;
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      }
      positionSelectorMethod = positionSelector;
      setSelectedPositionIntMethod = setSelectedPositionInt;
      setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
      reflectionAvailable = available;
   }
}
