/*
 * Read-only List view over an Enum array that finds elements by ordinal instead of scanning.
 * contains and indexOf both read the slot at the element's ordinal and accept the element only if
 * that slot holds the identical constant, so a lookup costs one array read; lastIndexOf reuses
 * indexOf.
 */
package app.lobby;

import java.io.Serializable;

public final class EnumList extends ReadOnlyList implements Serializable {
   public final Enum[] values;

   public EnumList(Enum[] values) {
      this.values = values;
   }

   @Override
   public final int getSize() {
      return this.values.length;
   }

   @Override
   public final boolean contains(Object o) {
      boolean isEnum = o instanceof Enum;
      boolean found = false;
      if (!isEnum) {
         return false;
      } else {
         Enum element = (Enum)o;
         GameUtils.checkParameterNotNull(element, "element");
         int ordinal = element.ordinal();
         Enum[] values = this.values;
         GameUtils.checkParameterNotNull(values, "<this>");
         Enum atOrdinal;
         // Lookup relies on values[i] having ordinal i, as an array in declaration order does:
         // with [A, B, C], B has ordinal 1 and values[1] is B, a constant of another enum type
         // with ordinal 1 fails the identity test, and an ordinal of 5 hits no slot.
         if (ordinal >= 0 && ordinal < values.length) {
            atOrdinal = values[ordinal];
         } else {
            atOrdinal = null;
         }

         if (atOrdinal == element) {
            found = true;
         }

         return found;
      }
   }

   @Override
   public final Object get(int index) {
      Enum[] values = this.values;
      int length = values.length;
      // Indexes outside 0 to size-1 throw, with a message built from the index and the size.
      if (index < 0 || index >= length) {
         throw new IndexOutOfBoundsException(Easing.format(index, length, "index: ", ", size: "));
      }
      return values[index];
   }

   @Override
   public final int indexOf(Object o) {
      boolean isEnum = o instanceof Enum;
      int result = -1;
      if (!isEnum) {
         return -1;
      } else {
         Enum element = (Enum)o;
         GameUtils.checkParameterNotNull(element, "element");
         int ordinal = element.ordinal();
         Enum[] values = this.values;
         GameUtils.checkParameterNotNull(values, "<this>");
         Enum atOrdinal;
         if (ordinal < 0 || ordinal >= values.length) {
            atOrdinal = null;
         } else {
            atOrdinal = values[ordinal];
         }

         if (atOrdinal == element) {
            result = ordinal;
         }

         return result;
      }
   }

   @Override
   public final int lastIndexOf(Object o) {
      if (!(o instanceof Enum)) {
         return -1;
      } else {
         Enum element = (Enum)o;
         GameUtils.checkParameterNotNull(element, "element");
         // Under the ordinal layout each constant can sit only in its own slot, so its first and
         // last index are the same.
         return this.indexOf(element);
      }
   }
}
