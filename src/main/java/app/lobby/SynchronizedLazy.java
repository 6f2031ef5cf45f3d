/*
 * Thread-safe lazy holder. The first getValue call runs the provider under a lock and caches its
 * result; later calls return the cached value without locking.
 */
package app.lobby;

import java.io.Serializable;

public final class SynchronizedLazy implements ApiConstants, Serializable {
   public ValueProvider initializer;
   public volatile Object value;
   public final Object lock;

   public SynchronizedLazy(ValueProvider valueProvider) {
      this.initializer = valueProvider;
      // CardRenderer3.tertiaryRenderer marks "not computed yet" and is compared by identity.
      this.value = CardRenderer3.tertiaryRenderer;
      this.lock = this;
   }

   public final Object getValue() {
      Object current = this.value;
      if (current != CardRenderer3.tertiaryRenderer) {
         return current;
      }

      Object result;
      synchronized(this.lock) {
         result = this.value;
         // A second check inside the lock ensures only one thread runs the provider.
         if (result == CardRenderer3.tertiaryRenderer) {
            ValueProvider provider = this.initializer;
            GameUtils.requireNotNull(provider);
            result = provider.getValue();
            this.value = result;
            // Dropping the provider after use lets it be collected.
            this.initializer = null;
         }
      }

      return result;
   }

   @Override
   public final String toString() {
      String text;
      // toString never triggers initialization.
      if (this.value != CardRenderer3.tertiaryRenderer) {
         text = String.valueOf(this.getValue());
      } else {
         text = "Lazy value not initialized yet.";
      }

      return text;
   }
}
