/*
 * Immutable pair of an int index and any value, with equality, hashing and toString built from
 * both fields. Two instances are equal when the indices match and GameUtils.valuesEqual accepts
 * the values; a null value adds 0 to the hash.
 */
package app.lobby;

public final class IndexedValue {
   public final int index;
   public final Object value;

   @Override
   public final String toString() {
      return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
   }

   @Override
   public final int hashCode() {
      int result = Integer.hashCode(this.index);
      result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IndexedValue)) {
         return false;
      } else {
         IndexedValue that = (IndexedValue)other;
         if (this.index != that.index) {
            return false;
         } else {
            return GameUtils.valuesEqual(this.value, that.value);
         }
      }
   }

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }
}
