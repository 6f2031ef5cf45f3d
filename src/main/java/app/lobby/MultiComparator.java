/*
 * Comparator whose ordering rule is picked by kind, with primary and secondary holding that rule's
 * inputs. Most kinds first run the delegate comparator in primary and break ties with a second
 * key. Kinds 0 and 1 break ties between Pair entries by the pattern code of their
 * RunFastPlayPattern. Kinds 2, 4 and the default break ties between BombPlay entries by score or
 * by negated card count. Kind 3 orders plays by a category rank alone, and kind 5 uses a similar
 * rank as its tie-break. The objects in primary, secondary and the compared items must match kind,
 * or the casts fail.
 */
package app.lobby;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MultiComparator implements Comparator {
  /**
   * Selects the branch in compare; values above 5 fall to the default branch, which behaves
   * exactly like kind 4.
   */
  public final int kind;
  public final Object primary;
  public final Object secondary;

  public MultiComparator(Object primary, Object secondary, int kind) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  public final int compare(Object obj, Object obj2) {
    switch (this.kind) {
      case 0:
        {
          // On a tie, each Pair's second element supplies a pattern code; codes may be null and
          // are ordered by GameUtils.compareNullable.
          int compare = ((CardSortComparator) this.primary).compare(obj, obj2);
          if (compare == 0) {
            Integer patternCode =
                TypedWrapper.patternCode((RunFastPlayPattern) ((Pair) obj).second);
            RunFastPlayPattern runFastPlayPattern =
                (RunFastPlayPattern) ((Pair) obj2).second;
            compare =
                GameUtils.compareNullable(patternCode, TypedWrapper.patternCode(runFastPlayPattern));
          }
          return compare;
        }
      case 1:
        {
          int compare = ((CardSortComparator) this.primary).compare(obj, obj2);
          if (compare == 0) {
            Integer patternCode =
                TypedWrapper.patternCode((RunFastPlayPattern) ((Pair) obj).second);
            RunFastPlayPattern runFastPlayPattern =
                (RunFastPlayPattern) ((Pair) obj2).second;
            compare =
                GameUtils.compareNullable(patternCode, TypedWrapper.patternCode(runFastPlayPattern));
          }
          return compare;
        }
      case 2:
        {
          int compare = ((CardSortComparator) this.primary).compare(obj, obj2);
          if (compare == 0) {
            BombPlay play = (BombPlay) obj;
            BombPlay reference = (BombPlay) this.secondary;
            // Without a reference play, larger plays sort first
            Integer key = reference == null ? -play.cards.size() : play.score;
            BombPlay play2 = (BombPlay) obj2;
            compare =
                GameUtils.compareNullable(
                    key, reference == null ? -play2.cards.size() : play2.score);
          }
          return compare;
        }
      case 3:
        {
          // Kind 3 gives each play a rank: -1 when its card count equals the size of the list in
          // primary, 2 for a BombStars pattern, 1 when any card's order is in the set held in
          // secondary, otherwise 0. The two ranks are then compared, so a BombStars play (2)
          // orders after a plain play with no listed order (0).
          int leftRank = 0;
          int rightRank = 0;
          int size = ((BombPlay) obj).cards.size();
          List list3 = (List) this.primary;
          int size2 = list3.size();
          Set set2 = (Set) this.secondary;
          // The size check is made before the pattern check, so a BombStars play that uses as many
          // cards as the list holds ranks -1, not 2.
          if (size == size2) {
            leftRank = -1;
          } else if (((BombPlay) obj).pattern instanceof BombStars) {
            leftRank = 2;
          } else {
            List list4 = ((BombPlay) obj).cards;
            // An empty card list skips the scan and keeps rank 0; the scan stops at the first card
            // whose order is in the set.
            if (list4 == null || !list4.isEmpty()) {
              Iterator it = list4.iterator();
              while (true) {
                if (it.hasNext()) {
                  if (set2.contains(((BombCard) it.next()).order)) {
                    leftRank = 1;
                    break;
                  }
                } else {
                  break;
                }
              }
            }
          }
          // The right-hand play is ranked by the same rules.
          if (((BombPlay) obj2).cards.size() == list3.size()) {
            rightRank = -1;
          } else if (((BombPlay) obj2).pattern instanceof BombStars) {
            rightRank = 2;
          } else {
            List list5 = ((BombPlay) obj2).cards;
            if (list5 == null || !list5.isEmpty()) {
              Iterator it2 = list5.iterator();
              while (true) {
                if (it2.hasNext()) {
                  if (set2.contains(((BombCard) it2.next()).order)) {
                    rightRank = 1;
                    break;
                  }
                } else {
                  break;
                }
              }
            }
          }
          return GameUtils.compareNullable(leftRank, rightRank);
        }
      case 4:
        {
          // Kinds 4 and above take an OrderComparator as primary instead of a CardSortComparator.
          int compare = ((OrderComparator) this.primary).compare(obj, obj2);
          if (compare == 0) {
            BombPlay play = (BombPlay) obj;
            BombPlay reference = (BombPlay) this.secondary;
            Integer key = reference == null ? -play.cards.size() : play.score;
            BombPlay play2 = (BombPlay) obj2;
            compare =
                GameUtils.compareNullable(
                    key, reference == null ? -play2.cards.size() : play2.score);
          }
          return compare;
        }
      case 5:
        {
          int compare = ((OrderComparator) this.primary).compare(obj, obj2);
          if (compare == 0) {
            BombPlay play = (BombPlay) obj;
            List list = (List) this.secondary;
            // Kind 5 uses the same -1 and 2 categories as kind 3, but only as a tie-break and
            // without the set check, so rank 1 never occurs; here secondary holds a List, not a
            // play.
            Integer valueOf =
                play.cards.size() == list.size()
                    ? Integer.valueOf(-1)
                    : play.pattern instanceof BombStars ? Integer.valueOf(2) : Integer.valueOf(0);
            BombPlay play2 = (BombPlay) obj2;
            compare =
                GameUtils.compareNullable(
                    valueOf,
                    play2.cards.size() == list.size()
                        ? Integer.valueOf(-1)
                        : play2.pattern instanceof BombStars ? Integer.valueOf(2) : Integer.valueOf(0));
          }
          return compare;
        }
      default:
        {
          int compare = ((OrderComparator) this.primary).compare(obj, obj2);
          if (compare == 0) {
            BombPlay play = (BombPlay) obj;
            BombPlay reference = (BombPlay) this.secondary;
            Integer key = reference == null ? -play.cards.size() : play.score;
            BombPlay play2 = (BombPlay) obj2;
            compare =
                GameUtils.compareNullable(
                    key, reference == null ? -play2.cards.size() : play2.score);
          }
          return compare;
        }
    }
  }
}
