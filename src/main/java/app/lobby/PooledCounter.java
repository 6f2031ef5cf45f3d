/*
 * Mutable int holder taken from a shared ObjectPool; obtain creates a fresh one when the pool
 * returns null.
 */
package app.lobby;

public final class PooledCounter {
   public static final ObjectPool POOL = new ObjectPool(20);
   public int value;

   public static PooledCounter obtain() {
      PooledCounter counter = (PooledCounter) POOL.acquire();
      return counter == null ? new PooledCounter() : counter;
   }
}
