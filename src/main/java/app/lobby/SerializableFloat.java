/*
 * Mutable serializable holder for one float, printed exactly as String.valueOf prints it.
 */
package app.lobby;

import java.io.Serializable;

public final class SerializableFloat implements Serializable {
   public float value;

   @Override
   public final String toString() {
      return String.valueOf(this.value);
   }

   public SerializableFloat() {
   }
}
