package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields first, first+step, and so on, up to and including last. last must be reachable from first
 * in whole steps, or the end check in nextInt is never met.
 * The other names its callers cast an int range's iterator to extend this one; hasNext is hasMore
 * under the name some of them read, and c under Zf's short name.
 */
public class IntRangeIterator extends Zf implements Iterator, ReadOnlyIterable {
   public final int step;
   public final int last;
   public boolean hasMore;
   public boolean hasNext;
   public int nextValue;

   public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean more = false;
      if (step > 0) {
         if (first <= last) {
            more = true;
         }
      } else if (first >= last) {
         more = true;
      }

      this.hasMore = more;
      this.hasNext = more;
      this.c = more;
      // An empty range pins nextValue to last, so the first nextInt call hits the end check and
      // throws.
      if (!more) {
         first = last;
      }

      this.nextValue = first;
   }

   @Override
   public final boolean hasNext() {
      return this.hasMore;
   }

   public final int nextInt() {
      int value = this.nextValue;
      // Stops at last without stepping past it, so a range ending near Integer.MAX_VALUE does not
      // overflow.
      if (value == this.last) {
         if (!this.hasMore) {
            throw new NoSuchElementException();
         }

         this.hasMore = false;
         this.hasNext = false;
         this.c = false;
      } else {
         this.nextValue = this.step + value;
      }

      return value;
   }

   @Override
   public Object next() {
      return nextInt();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
