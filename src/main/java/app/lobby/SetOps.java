/*
 * Static helpers for set difference, union and construction from varargs; the sets they build keep
 * insertion order.
 */
package app.lobby;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetOps extends AppUtils {
   public static Set minus(Set receiver, Iterable elements) {
      GameUtils.checkParameterNotNull(receiver, "<this>");
      GameUtils.checkParameterNotNull(elements, "elements");
      // A non-collection iterable is first turned into a list so it can be tested for emptiness
      // and membership.
      Collection other = elements instanceof Collection ? (Collection) elements : Lists.toList(elements);
      if (other.isEmpty()) {
         return Lists.toSet(receiver);
      } else if (other instanceof Set) {
         LinkedHashSet result = new LinkedHashSet();
         // When the other side is a Set, the receiver is filtered one element at a time against
         // it. Otherwise the receiver is copied and removeAll does the work.
         for (Object element : receiver) {
            if (!other.contains(element)) {
               result.add(element);
            }
         }

         return result;
      } else {
         LinkedHashSet result = new LinkedHashSet(receiver);
         result.removeAll(other);
         return result;
      }
   }

   public static Set linkedSetOf(Object... elements) {
      LinkedHashSet result = new LinkedHashSet(MapSizing.capacityFor(elements.length));
      for (Object element : elements) {
         result.add(element);
      }

      return result;
   }

   public static LinkedHashSet plus(Set receiver, Iterable elements) {
      GameUtils.checkParameterNotNull(receiver, "<this>");
      GameUtils.checkParameterNotNull(elements, "elements");
      Integer size = elements instanceof Collection ? ((Collection) elements).size() : null;
      int initialCapacity;
      if (size != null) {
         int extra = ((Number) size).intValue();
         initialCapacity = receiver.size() + extra;
      } else {
         // The capacity is the receiver size plus the other size when that is known, and twice the
         // receiver size otherwise. For example, 3 elements plus an unsized iterable are sized for
         // 6.
         initialCapacity = receiver.size() * 2;
      }

      int capacity = MapSizing.capacityFor(initialCapacity);
      LinkedHashSet result = new LinkedHashSet(capacity);
      result.addAll(receiver);
      CollectionUtils.addAllTo(elements, result);
      return result;
   }

   public static Set setOf(Object... elements) {
      Set result;
      // Zero elements give the shared empty set and one gives a singleton. More elements give a
      // LinkedHashSet that keeps first-seen order and drops later duplicates.
      switch (elements.length) {
      case 0:
         result = EmptySet.INSTANCE;
         break;
      case 1:
         result = AppUtils.singletonSet(elements[0]);
         break;
      default:
         result = new LinkedHashSet(MapSizing.capacityFor(elements.length));
         for (int i = 0; i < elements.length; i++) {
            result.add(elements[i]);
         }
      }

      return result;
   }
}
