package app.lobby;

/**
 * Yields first, first+step, and so on, up to and including last. last must be reachable from first
 * in whole steps, or the end check in nextInt is never met. The walk itself (hasMore, nextValue,
 * nextInt) is IndexIterator's; this is the iterator every int range hands out, so callers may read
 * it as any of the range iterator types.
 */
public final class IntRangeIterator extends IntProgressionIterator {
   public IntRangeIterator(int first, int last, int step) {
      super(first, last, step);
   }
}
