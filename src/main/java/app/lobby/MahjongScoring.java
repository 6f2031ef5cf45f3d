/*
 * Static helpers that evaluate mahjong hands whose tiles are ints built as suit times 100 plus
 * rank, plus end-of-round status labels and a few Android view and typeface utilities.
 * chooseDiscard tries each distinct discard. For each one it asks getWinningTiles which tiles
 * would then complete the hand, and calculateHandScore what the rest is worth. calculateHandScore
 * scores triplets and declared melds directly, then passes the sorted remainder to
 * computeMinScore. computeMinScore recurses through scoreAfterRemoval, sharing one memo map for
 * the whole call.
 */
package app.lobby;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MahjongScoring {
   // Picks the index of the tile whose discard leaves the most winning tiles, then the best score, then the higher tile.
   public static Integer chooseDiscard(List hand, List melds) {
      GameUtils.checkParameterNotNull(hand, "hand");
      GameUtils.checkParameterNotNull(melds, "melds");
      // Records tile values already tried, so a value held more than once is evaluated only at its
      // first playable index.
      Set seen = new LinkedHashSet<>();
      Integer bestIndex = null;
      // Starting at -1 lets the first candidate always win, because a set size is never negative.
      // If no index is playable, the result is null.
      int bestWaits = -1;
      int bestScore = -1;
      for (Number number : (ArrayList<Number>) HandScorer.getPlayableIndices(hand)) {
         int index = number.intValue();
         if (seen.add(hand.get(index))) {
            ArrayList remaining = Lists.copyList(hand);
            // remove(int) on an ArrayList drops by position, so exactly the tile at index goes,
            // not the first equal value.
            remaining.remove(index);
            int waits = getWinningTiles(remaining, melds).size();
            int score = calculateHandScore(remaining, melds);
            // The candidate is skipped unless it has more waits, or the same waits and a higher
            // score, or both the same and a higher tile value. For example, with the best at 3
            // waits and score 200, a tile giving 3 waits and 200 replaces it only if its value is
            // higher.
            if (waits <= bestWaits && (waits != bestWaits || score <= bestScore && (score != bestScore
                  || ((Number) hand.get(index)).intValue()
                  <= ((Number) hand.get(bestIndex != null ? bestIndex.intValue() : index)).intValue()))) {
               continue;
            }
            bestIndex = index;
            bestScore = score;
            bestWaits = waits;
         }
      }
      return bestIndex;
   }

   public static boolean isLayoutRtl(View view) {
      // 1 is View.LAYOUT_DIRECTION_RTL, so any other resolved direction returns false.
      return view.getLayoutDirection() == 1;
   }

   public static Typeface adjustTypefaceWeight(Configuration configuration, Typeface typeface) {
      // Returns null, not the input, below API 31, when the adjustment is Integer.MAX_VALUE
      // (Configuration's undefined marker) or zero, or when typeface is null. A null result
      // therefore means no adjustment applies.
      if (Build.VERSION.SDK_INT >= 31 && configuration.fontWeightAdjustment != Integer.MAX_VALUE
            && configuration.fontWeightAdjustment != 0 && typeface != null) {
         int weight = typeface.getWeight();
         // The new weight is clamped to 1..1000. For example, weight 400 with adjustment 300 gives
         // 700, and 900 with 300 is capped at 1000.
         return Typeface.create(typeface, NumberRanges.coerceIn(configuration.fontWeightAdjustment + weight, 1, 1000),
               typeface.isItalic());
      }
      return null;
   }

   public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
      // Codes 3, 5, 9, 14, 15 and 16 map to their blend modes, and every other value, negatives
      // included, returns defaultMode.
      if (value != 3) {
         if (value != 5) {
            if (value != 9) {
               switch (value) {
                  case 14:
                     return PorterDuff.Mode.MULTIPLY;
                  case 15:
                     return PorterDuff.Mode.SCREEN;
                  case 16:
                     return PorterDuff.Mode.ADD;
                  default:
                     return defaultMode;
               }
            }
            return PorterDuff.Mode.SRC_ATOP;
         }
         return PorterDuff.Mode.SRC_IN;
      }
      return PorterDuff.Mode.SRC_OVER;
   }

   public static Integer lookupFanPoints(String name) {
      // Eight fixed labels map to points: the first two to 3, the next two to 5, then 10, 20, 30
      // and 50.
      ValuePair[] pairs = new ValuePair[8];
      Integer three = 3;
      pairs[0] = new ValuePair("3\u89d2", three);
      pairs[1] = new ValuePair("3\u6bdb", three);
      Integer fiveJiao = 5;
      ValuePair fiveJiaoPair = new ValuePair("5\u89d2", fiveJiao);
      Integer fiveMao = 5;
      ValuePair fiveMaoPair = new ValuePair("5\u6bdb", fiveMao);
      Integer ten = 10;
      ValuePair oneYuanPair = new ValuePair("1\u5143", ten);
      Integer twenty = 20;
      ValuePair twoYuanPair = new ValuePair("2\u5143", twenty);
      Integer thirty = 30;
      ValuePair threeYuanPair = new ValuePair("3\u5143", thirty);
      Integer fifty = 50;
      ValuePair fiveYuanPair = new ValuePair("5\u5143", fifty);
      pairs[2] = fiveJiaoPair;
      pairs[3] = fiveMaoPair;
      pairs[4] = oneYuanPair;
      pairs[5] = twoYuanPair;
      pairs[6] = threeYuanPair;
      pairs[7] = fiveYuanPair;
      // The name is trimmed first, so surrounding whitespace does not affect which label it
      // matches.
      return (Integer) PairMaps.mapOf(pairs).get(StringHelpers.trim(name).toString());
   }

   public static int calculateHandScore(List tiles, List melds) {
      GameUtils.checkParameterNotNull(melds, "melds");
      // A fresh memo per call keeps cached splits from carrying over between hands.
      LinkedHashMap memo = new LinkedHashMap<>();
      LinkedHashMap counts = Groupings.eachCount(new KeyedGrouping(11, tiles));
      LinkedHashMap pongs = new LinkedHashMap<>();
      for (Map.Entry entry : (Set<Map.Entry>) counts.entrySet()) {
         // Any tile held three or more times is taken out as one group of all its copies before
         // the recursive split.
         if (((Number) entry.getValue()).intValue() >= 3) {
            pongs.put(entry.getKey(), entry.getValue());
         }
      }
      Iterator iterator = pongs.entrySet().iterator();
      int meldScore = 0;
      int pongScore = 0;
      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         int count = ((Number) entry.getValue()).intValue();
         ArrayList group = new ArrayList<>(count);
         for (int k = 0; k < count; k++) {
            group.add(Integer.valueOf(((Number) entry.getKey()).intValue()));
         }
         // A group of all copies, three or four, scores scoreGroup times 4 plus 90, the same
         // formula used for melds here and for triples in computeMinScore.
         pongScore += HandScorer.scoreGroup(group) * 4 + 90;
      }
      ArrayList rest = new ArrayList<>();
      Iterator tileIterator = tiles.iterator();
      while (tileIterator.hasNext()) {
         Object tile = tileIterator.next();
         // Every copy of a grouped tile is excluded, so a fourth copy is never left over for
         // pairing.
         if (!pongs.containsKey(((Number) tile).intValue())) {
            rest.add(tile);
         }
      }
      // computeMinScore needs ascending order, because it always works from the first and
      // therefore smallest tile.
      int total = computeMinScore(memo, Lists.sorted(rest)) + pongScore;
      for (Meld meld : (List<Meld>) melds) {
         meldScore += HandScorer.scoreMeld(meld) * 4 + 90;
      }
      return total + meldScore;
   }

   // Best score for splitting the sorted tiles into groups, memoized per remaining tile list.
   public static final int computeMinScore(LinkedHashMap memo, List tiles) {
      Integer firstTile = (Integer) Lists.firstOrNull(tiles);
      int best = 0;
      // An empty list scores 0 and is not stored in the memo.
      if (firstTile != null) {
         int minTile = firstTile;
         // The memo key is the remaining tile list itself, so equal lists reached by different
         // removal orders share one result.
         Number cached = (Integer) memo.get(tiles);
         if (cached != null) {
            return cached.intValue();
         }
         int count = 0;
         Iterator countIterator = tiles.iterator();
         while (countIterator.hasNext()) {
            // Counts copies of the smallest tile; the negative check guards against int overflow.
            if (((Number) countIterator.next()).intValue() == minTile && ++count < 0) {
               CollectionUtilsKt.throwCountOverflow();
               throw null;
            }
         }
         // Three or more copies of the smallest tile are always taken together as one group, and
         // no other split is tried for them.
         if (count >= 3) {
            ArrayList group = new ArrayList<>(count);
            for (int k = 0; k < count; k++) {
               group.add(firstTile);
            }
            Integer afterPong = scoreAfterRemoval(HandScorer.scoreGroup(group) * 4 + 90, memo, tiles, group);
            GameUtils.checkNotNull(afterPong);
            int result = afterPong;
            memo.put(tiles, afterPong);
            return result;
         }
         // Baseline: the smallest tile stays ungrouped and adds nothing, so best is never below
         // the score of the rest.
         best = computeMinScore(memo, Lists.drop(1, tiles));
         // For tile 107 the suit is 1 and the rank 7, and pairedTile is 207, the same rank in the
         // other suit. Suits 1 and 2 swap, and any other suit pairs with suit 1.
         int suit = minTile / 100;
         int rank = minTile % 100;
         int otherSuit = suit == 1 ? 2 : 1;
         int pairedTile = otherSuit * 100 + rank;
         ValuePair[] pairGroups = new ValuePair[2];
         // Fixed two-tile scores: an identical pair is worth 36, and the same rank across suits
         // 14.
         pairGroups[0] = new ValuePair(CollectionUtilsKt.listOf(new Integer[]{firstTile, firstTile}), 36);
         pairGroups[1] = new ValuePair(CollectionUtilsKt.listOf(new Integer[]{firstTile, pairedTile}), 14);
         List candidates = CollectionUtilsKt.arrayListOf(pairGroups);
         for (Number number : (List<Number>) CollectionUtilsKt.listOf(new Integer[]{1, 2})) {
            int step = number.intValue();
            // Partial runs of one or two steps must stay within rank 10. For 107 this adds 107
            // with 108 at 16 and 107 with 109 at 8, and rank 10 adds none.
            if (rank + step <= 10) {
               List group = CollectionUtilsKt.listOf(new Integer[]{firstTile, minTile + step});
               Integer groupScore = step == 1 ? 16 : 8;
               candidates.add(new ValuePair(group, groupScore));
            }
         }
         // Ranks 2, 7 and 10 also pair with a higher one of those ranks in the same suit for 20;
         // for 107 that is only 107 with 110.
         if (CollectionUtilsKt.listOf(new Integer[]{2, 7, 10}).contains(rank)) {
            for (Number number : (List<Number>) CollectionUtilsKt.listOf(new Integer[]{2, 7, 10})) {
               int special = number.intValue();
               if (special > rank) {
                  List group = CollectionUtilsKt.listOf(new Integer[]{firstTile, suit * 100 + special});
                  Integer groupScore = 20;
                  candidates.add(new ValuePair(group, groupScore));
               }
            }
         }
         ArrayList triples = new ArrayList<>();
         // The same ranks also try the full 2, 7, 10 triple of their suit, for example 102, 107,
         // 110.
         if (CollectionUtilsKt.listOf(new Integer[]{2, 7, 10}).contains(rank)) {
            Iterable specials = CollectionUtilsKt.listOf(new Integer[]{2, 7, 10});
            ArrayList triple = new ArrayList<>(IterablesKt.collectionSizeOrDefault(specials));
            Iterator specialIterator = specials.iterator();
            while (specialIterator.hasNext()) {
               triple.add(Integer.valueOf(suit * 100 + ((Number) specialIterator.next()).intValue()));
            }
            triples.add(triple);
         }
         // Runs of three that contain the tile start two below, one below, or at its rank, and
         // must stay inside 1..10. For 107 these are 105-107, 106-108 and 107-109, while rank 1
         // gets only 101-103.
         for (Number number : (List<Number>) CollectionUtilsKt.listOf(new Integer[]{rank - 2, rank - 1, rank})) {
            int start = number.intValue();
            if (start >= 1) {
               int end = start + 2;
               if (end <= 10) {
                  IntInterval span = new IntSpan(start, end, 1);
                  ArrayList run = new ArrayList<>(IterablesKt.collectionSizeOrDefault(span));
                  Iterator spanIterator = span.iterator();
                  while (((IntSpanIterator) spanIterator).hasMore) {
                     run.add(Integer.valueOf(suit * 100 + ((IntSpanIterator) spanIterator).nextInt()));
                  }
                  triples.add(run);
               }
            }
         }
         // Two mixed triples use the other-suit tile: two copies plus one, and one plus two
         // copies, for example 107,107,207 and 107,207,207.
         triples.add(CollectionUtilsKt.listOf(new Integer[]{firstTile, firstTile, Integer.valueOf(pairedTile)}));
         triples.add(CollectionUtilsKt.listOf(new Integer[]{firstTile, Integer.valueOf(pairedTile), Integer.valueOf(pairedTile)}));
         for (List triple : (ArrayList<List>) triples) {
            Integer groupScore = HandScorer.scoreGroup(triple) * 4 + 90;
            candidates.add(new ValuePair(triple, groupScore));
         }
         // A candidate whose tiles are not all present gets null from scoreAfterRemoval and is
         // skipped, and the highest total wins.
         for (ValuePair candidate : (List<ValuePair>) candidates) {
            List group = (List) candidate.first;
            Number afterRemoval = scoreAfterRemoval(((Number) candidate.second).intValue(), memo, tiles, group);
            if (afterRemoval != null) {
               best = Math.max(best, afterRemoval.intValue());
            }
         }
         // The result is cached only after every candidate for this exact list has been tried.
         memo.put(tiles, best);
      }
      return best;
   }

   // Returns null when the group's tiles are not all present.
   public static final Integer scoreAfterRemoval(int groupScore, LinkedHashMap memo, List tiles, List group) {
      ArrayList newTiles = Lists.copyList(tiles);
      if (group == null || !group.isEmpty()) {
         Iterator iterator = group.iterator();
         do {
            if (!iterator.hasNext()) {
               // Once every group tile has been removed, the rest is scored recursively and this
               // group's score is added.
               return computeMinScore(memo, newTiles) + groupScore;
            }
         } while (newTiles.remove(Integer.valueOf(((Number) iterator.next()).intValue())));
         return null;
      }
      return computeMinScore(memo, newTiles) + groupScore;
   }

   public static String formatSigned(int value) {
      // Only positive values get a plus sign: 5 gives +5, 0 gives 0, and -3 stays -3.
      return value > 0 ? StringConcat.concat("+", value) : String.valueOf(value);
   }

   public static Set getWinningTiles(List hand, List melds) {
      GameUtils.checkParameterNotNull(hand, "hand");
      GameUtils.checkParameterNotNull(melds, "melds");
      ArrayList meldTiles = new ArrayList<>();
      Iterator iterator = melds.iterator();
      while (iterator.hasNext()) {
         MutableCollectionUtils.addAll(((Meld) iterator.next()).tiles, meldTiles);
      }
      // Hand tiles plus every meld tile are the copies already visible.
      ArrayList visible = Lists.plusAll(hand, meldTiles);
      ArrayList allTiles = HandScorer.allTiles;
      ArrayList winning = new ArrayList<>();
      for (Object tile : allTiles) {
         int tileValue = ((Number) tile).intValue();
         boolean wins = false;
         int count = 0;
         for (Number number : (ArrayList<Number>) visible) {
            if (number.intValue() == tileValue && ++count < 0) {
               CollectionUtilsKt.throwCountOverflow();
               throw null;
            }
         }
         // A tile can only be drawn while fewer than four copies are visible.
         if (count < 4) {
            ArrayList withTile = Lists.plus(hand, tileValue);
            // A tile counts as winning when scoreWithDefaults returns non-null for the hand plus
            // that tile. It is tried first with the fifth argument false, then, only if that
            // fails, with it true.
            if (HandScorer.scoreWithDefaults(48, tileValue, withTile, melds, false, false, false) == null) {
               ArrayList withTileAgain = Lists.plus(hand, tileValue);
               if (HandScorer.scoreWithDefaults(48, tileValue, withTileAgain, melds, true, false, false) != null) {
                  wins = true;
               }
            } else {
               wins = true;
            }
         }
         if (wins) {
            winning.add(tile);
         }
      }
      return Lists.toSet(winning);
   }

   public static final ArrayList buildStatusLabels(String label, ArrayList players) {
      ArrayList labels = new ArrayList<>(IterablesKt.collectionSizeOrDefault(players));
      for (Object player : players) {
         // Default label per player: label when no cards remain, otherwise a fixed alternative
         // string.
         labels.add(((PlayerResult) player).remainingCards.isEmpty() ? label : "\u672a\u51fa\u5b8c");
      }
      ArrayList deltas = new ArrayList<>(IterablesKt.collectionSizeOrDefault(players));
      for (Object item : players) {
         PlayerResult player = (PlayerResult) item;
         // The delta uses adjustedScore when present, else score, minus initialScore, and is null
         // when neither is set.
         Integer finalScore = player.adjustedScore;
         if (finalScore == null) {
            finalScore = player.score;
         }
         deltas.add(finalScore != null ? Integer.valueOf(finalScore.intValue() - player.initialScore) : null);
      }
      // The unit-based titles apply only to exactly four players whose deltas are all known;
      // otherwise the defaults are returned.
      if (players.size() == 4) {
         for (Object delta : deltas) {
            if (delta == null) {
               return labels;
            }
         }
         ArrayList values = new ArrayList<>(IterablesKt.collectionSizeOrDefault(deltas));
         for (Integer delta : (ArrayList<Integer>) deltas) {
            GameUtils.checkNotNull(delta);
            values.add(delta);
         }
         ArrayList magnitudes = new ArrayList<>(IterablesKt.collectionSizeOrDefault(values));
         for (Number number : (ArrayList<Number>) values) {
            magnitudes.add(Integer.valueOf(Math.abs(number.intValue())));
         }
         // The unit is the smallest nonzero absolute delta. If every delta is zero there is no
         // unit, and the defaults are returned.
         ArrayList positive = new ArrayList<>();
         for (Object magnitude : magnitudes) {
            if (((Number) magnitude).intValue() > 0) {
               positive.add(magnitude);
            }
         }
         Comparable smallest = null;
         Iterator positiveIterator = positive.iterator();
         if (positiveIterator.hasNext()) {
            smallest = (Comparable) positiveIterator.next();
            while (positiveIterator.hasNext()) {
               Comparable next = (Comparable) positiveIterator.next();
               if (smallest.compareTo(next) > 0) {
                  smallest = next;
               }
            }
         }
         Integer unit = (Integer) smallest;
         if (unit != null) {
            int unitValue = unit;
            // Doubled when one player moved three units and every other player exactly one.
            int multiplier = 1;
            Iterator indexIterator = CollectionUtilsKt.indices(values).iterator();
            search:
            while (((IntSpanIterator) indexIterator).hasMore) {
               int index = ((IntSpanIterator) indexIterator).nextInt();
               // Looks for a player whose delta is three units while every other player's is
               // exactly one unit. For example, +24, -8, -8, -8 gives unit 8 and multiplier 2.
               if (Math.abs(((Number) values.get(index)).intValue()) == unitValue * 3) {
                  Iterator otherIterator = CollectionUtilsKt.indices(values).iterator();
                  ArrayList otherIndices = new ArrayList<>();
                  while (((IntSpanIterator) otherIterator).hasMore) {
                     Object other = ((IntSpanIterator) otherIterator).next();
                     if (((Number) other).intValue() != index) {
                        otherIndices.add(other);
                     }
                  }
                  for (Number other : (ArrayList<Number>) otherIndices) {
                     if (Math.abs(((Number) values.get(other.intValue())).intValue()) != unitValue) {
                        continue search;
                     }
                  }
                  multiplier = 2;
                  break;
               }
            }
            String title;
            // A unit equal to 4 times the multiplier picks the first fixed title, and 2 times the
            // multiplier the second; any other unit keeps label. In the example, 8 equals 2 times
            // 4, so the first title applies; +12, -4, -4, -4 gives unit 4 and multiplier 2, so it
            // gets the second.
            if (unitValue == multiplier * 4) {
               title = "\u5168\u5e72";
            } else if (unitValue == multiplier * 2) {
               title = "\u534a\u5e72";
            } else {
               title = label;
            }
            IntInterval playerIndices = CollectionUtilsKt.indices(players);
            ArrayList result = new ArrayList<>(IterablesKt.collectionSizeOrDefault(playerIndices));
            Iterator playerIterator = playerIndices.iterator();
            while (((IntSpanIterator) playerIterator).hasMore) {
               int index = ((IntSpanIterator) playerIterator).nextInt();
               // Only players with a negative delta receive the special title, and only when it
               // differs from label; all others get the default label.
               result.add(((Number) values.get(index)).intValue() < 0 && !title.equals(label) ? title
                     : ((PlayerResult) players.get(index)).remainingCards.isEmpty() ? label : "\u672a\u51fa\u5b8c");
            }
            return result;
         }
      }
      return labels;
   }

   /**
    * Callbacks for subclasses; nothing in this class calls either of them.
    */
   public abstract void onFontError(int reason);

   public abstract void onFontLoaded(Typeface typeface, boolean flag);
}
