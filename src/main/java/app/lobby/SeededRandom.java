/*
 * Deterministic pseudo-random source whose only state is the public state field, advanced by every
 * nextLong call. nextInt and shuffle both draw from nextLong, so equal starting states give equal
 * sequences.
 */
package app.lobby;

import java.util.ArrayList;

public final class SeededRandom {
   public long state;

   public final int nextInt(int min, int max) {
      // The unsigned shift keeps the value nonnegative before the modulo, and both bounds are
      // inclusive, so nextInt(1, 6) yields 1 through 6.
      return min + (int)((nextLong() >>> 1) % (long)(max - min + 1));
   }

   // SplitMix64 step
   public final long nextLong() {
      long z = this.state += -7046029254386353131L;
      z = (z ^ z >>> 30) * -4658895280553007687L;
      z = (z ^ z >>> 27) * -7723592293110705685L;
      return z ^ z >>> 31;
   }

   // Fisher-Yates shuffle in place
   public final void shuffle(ArrayList list) {
      for(int i = CollectionUtilsKt.lastIndex(list); i > 0; --i) {
         int j = (int)((nextLong() >>> 1) % (long)(i + 1));
         Object tmp = list.get(j);
         list.set(j, list.get(i));
         list.set(i, tmp);
      }

   }
}
