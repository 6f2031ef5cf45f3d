/*
 * Adapts a Combiner to java.util.Comparator. kind chooses which concrete comparator type the
 * stored Combiner is cast to, and that comparator's boxed Number result is returned as the int
 * comparison.
 */
package app.lobby;

import java.util.Comparator;

// Dispatches to the wrapped comparison function selected by kind
public final class ComparatorDispatch implements Comparator {
  public final int kind;
  
  public final Combiner comparator;
  
  /**
   * The Combiner's type is not checked here; the cast happens on every compare call.
   */
  public ComparatorDispatch(Combiner cardComparator, int kind) {
    this.kind = kind;
    this.comparator = cardComparator;
  }
  
  @Override
  public final int compare(Object o1, Object o2) {
    switch(kind) {
      case 0:
        // Only kind 0 expects a ScoreComparator2. Kinds 1 to 14 and any other value cast to
        // CardComparator, so a mismatched pair fails with ClassCastException at the first
        // comparison.
        return ((Number) ((ScoreComparator2)comparator).compare(o1, o2)).intValue();
      case 1:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 2:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 3:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 4:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 5:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 6:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 7:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 8:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 9:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 10:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 11:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 12:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 13:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      case 14:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
      default:
        return ((Number) ((CardComparator)comparator).compare(o1, o2)).intValue();
    }
  }
}
