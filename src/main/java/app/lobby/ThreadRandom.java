/*
 * RandomSource backed by the calling thread's ThreadLocalRandom, so instances keep no state of
 * their own.
 */
package app.lobby;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadRandom extends RandomSource {
   @Override
   public final int countBetween(int from, int until) {
      // from is inclusive and until exclusive; from >= until throws IllegalArgumentException.
      return ThreadLocalRandom.current().nextInt(from, until);
   }
   
   public final long nextSmallLong() {
      // Both long helpers return a value from 0 to 250 inclusive.
      return ThreadLocalRandom.current().nextLong(251L);
   }
   
   public final long nextLongBounded() {
      return ThreadLocalRandom.current().nextLong(0L, 251L);
   }
   
   @Override
   public final Random random() {
      ThreadLocalRandom current = ThreadLocalRandom.current();
      return current;
   }
}
