/*
 * Random numbers delegated to the Random returned by the subclass's random().
 */
package app.lobby;

import java.util.Random;

public abstract class RandomSource extends BaseCounter {
   public abstract Random random();

   @Override
   public final int nextBits(int bitCount) {
      // Keeps the top bitCount bits. For bitCount 0 the mask is 0, so the result is 0 even though
      // the shift by 32 keeps every bit.
      return -bitCount >> 31 & random().nextInt() >>> 32 - bitCount;
   }

   public final int nextInt2(int bound) {
      return this.random().nextInt(bound);
   }

   @Override
   public final int nextInt3() {
      return this.random().nextInt();
   }

   @Override
   public final long nextLong2() {
      return this.random().nextLong();
   }
}
