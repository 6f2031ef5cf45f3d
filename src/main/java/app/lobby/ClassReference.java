/*
 * Wraps a Class as a ClassSupplier with value semantics: equality and hash follow the wrapped
 * class, and toString appends a note that Kotlin reflection is unavailable.
 */
package app.lobby;

public final class ClassReference implements ClassSupplier {
   public final Class type;

   @Override
   public final Class getTargetClass() {
      return this.type;
   }

   @Override
   public final boolean equals(Object other) {
      // Objects of any other type never compare equal.
      if (other instanceof ClassReference && GameUtils.valuesEqual(this.type, ((ClassReference)other).type)) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.type.hashCode();
   }

   @Override
   public final String toString() {
      Class t = this.type;
      return t.toString() + " (Kotlin reflection is not available)";
   }

   public ClassReference(Class type) {
      this.type = type;
   }
}
