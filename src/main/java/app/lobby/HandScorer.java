/*
 * Scores hands in a two-suit tile game where a tile is its suit times 100 plus a rank from 1 to
 * 10. calculateScore counts the hand, can set aside groups of three or more identical tiles, then
 * searchBestDecomposition recursively splits the rest into pairs, identical sets, runs, 2-7-10
 * sets and mixed-suit sets, keeping the highest net score; meld scores are added and a total under
 * 15 is no win. findWaits tries every tile against calculateScore, and findWinningTiles runs
 * findWaits once per playable tile. The allTiles order drives both the search and the order of
 * returned maps.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class HandScorer {
   /**
    * The 20 distinct tiles, 101 to 110 then 201 to 210; this order decides which tile the
    * decomposition search branches on and the key order of findWinningTiles' result.
    */
   public static final ArrayList allTiles;

   // Collects every way the tiles left in remaining can be split into patterns built around tile.
   public static final void collectDecompositions(int tile, ArrayList results, LinkedHashMap remaining, List groups) {
      // Base case: once no copy of tile is left, the groups gathered along this path form one
      // complete option; a missing key counts as zero.
      if (((Number)remaining.getOrDefault(Integer.valueOf(tile), Integer.valueOf(0))).intValue() == 0) {
         results.add(new ChiOption(tile, groups));
         return;
      }

      for (Object element : getMeldPatterns(tile)) {
         List pattern = (List)element;
         // tryRemoveTiles rejects any pattern touching a tile held three or more times, so such
         // tiles are never split up here.
         LinkedHashMap newRemaining = tryRemoveTiles(remaining, pattern);
         if (newRemaining != null) {
            collectDecompositions(tile, results, newRemaining, CollectionUtils.plus(groups, ListWrap.single(pattern)));
         }
      }
   }

   public static final void applyBaseScore(FanCounter fan, ArrayList breakdown, String prefix) {
      // Overwrites rather than adds, so calling it after applyDoubleScore discards the doubling:
      // base then double gives 200, double then base gives 100.
      fan.value = 100;
      breakdown.add(prefix.concat("100\u80e1"));
   }

   public static final void applyDoubleScore(FanCounter fan, ArrayList breakdown, String prefix) {
      // Doubles whatever value is current, so a zero value stays zero.
      fan.value *= 2;
      breakdown.add(prefix.concat("x2"));
   }

   public static String tileName(int tile) {
      // Rank is tile % 100 and suit tile / 100; ranks outside 1 to 10 give "?". For 203 the rank 3
      // picks the third character of the second string, which serves every suit other than 1.
      int value = tile % 100;
      return 1 <= value && value < 11 ? String.valueOf(((tile / 100) == 1 ? "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341" : "\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396\u62fe").charAt(value - 1)) : "?";
   }

   public static List toRankList(List cards) {
      GameUtils.checkParameterNotNull(cards, "cards");
      SortComparator2 comparator = new SortComparator2(13);
      // getMeldPatterns passes every pattern through here, so its patterns come back in this
      // comparator's order.
      return CollectionUtils.sortedWith(cards, new KeyComparator(9, comparator));
   }

   public static ArrayList findWaits(List hand, List melds, ArrayList discards) {
      GameUtils.checkParameterNotNull(melds, "melds");
      LinkedHashMap remaining = LobbyUtils.countGroups(new TypedIterable(4, discards));
      ArrayList result = new ArrayList();

      for (Object element : allTiles) {
         int tile = ((Number)element).intValue();
         // Each tile is tried twice with mask 48 (bits 16 and 32, so requireYaku and allowKong are
         // forced on): once as a discard win and once as a self-draw; either success makes a hint.
         WinResult discardResult = scoreWithDefaults(48, tile, Lists.plus(hand, tile), melds, false, false, false);
         WinResult selfResult = scoreWithDefaults(48, tile, Lists.plus(hand, tile), melds, true, false, false);
         WaitHint hint;
         if (discardResult == null && selfResult == null) {
            hint = null;
         } else {
            // Copies still unseen are 4 minus the tile's count among discards, floored at 0: seen
            // 3 times leaves 1, seen 5 times leaves 0. The flag is true when only the self-draw
            // scoring succeeds.
            hint = new WaitHint(tile, Math.max(0, 4 - ((Number)remaining.getOrDefault(Integer.valueOf(tile), Integer.valueOf(0))).intValue()), discardResult == null);
         }

         if (hint != null) {
            result.add(hint);
         }
      }

      return result;
   }

   /**
    * Returns null when a tile is outside allTiles, any tile is held more than four times, no split
    * was recorded, or hand and meld scores total under 15; otherwise the total and the best split.
    */
   public static WinResult calculateScore(List hand, List melds, boolean isSelfDraw, Integer winTile, boolean requireYaku, boolean allowKong) {
      GameUtils.checkParameterNotNull(hand, "hand");
      GameUtils.checkParameterNotNull(melds, "melds");
      ArrayList allTiles = HandScorer.allTiles;
      if (!hand.isEmpty()) {
         for (Object element : hand) {
            if (!allTiles.contains(((Number)element).intValue())) {
               return null;
            }
         }
      }

      int capacity = MapSizes.capacity(IterableUtils.sizeOrDefault(allTiles));
      // Every one of the 20 tiles gets a key, even with count 0, so the getValueOrThrow lookups
      // below always find one.
      LinkedHashMap counts = new LinkedHashMap(capacity < 16 ? 16 : capacity);
      for (Object element : allTiles) {
         int tile = ((Number)element).intValue();
         int count = 0;
         if (!hand.isEmpty()) {
            for (Object card : hand) {
               if (((Number)card).intValue() == tile && ++count < 0) {
                  ListUtils.throwCountOverflow();
               }
            }
         }

         counts.put(element, count);
      }

      // Five or more copies of one tile cannot come from a four-copy set, so such a hand is
      // rejected.
      for (Object count : counts.values()) {
         if (((Number)count).intValue() > 4) {
            return null;
         }
      }

      LinkedHashMap remaining = MapUtil.copyMap(counts);
      ConstantEmptyList emptyList = ConstantEmptyList.INSTANCE;
      List kongs;
      if (requireYaku) {
         ArrayList groups = new ArrayList();
         for (Object element : allTiles) {
            int tile = ((Number)element).intValue();
            ArrayList group;
            // A tile is set aside whole when held three or more times not counting the win tile's
            // copy, or, with allowKong on a self-draw, when it is the win tile held exactly three
            // times. Example: win tile 105 held 3 times on a discard win gives 3 - 1 = 2, so it
            // stays in the search.
            if (((Number)MapUtil.getValueOrThrow(counts, tile)).intValue() - (winTile == null || tile != winTile.intValue() ? 0 : 1) < 3
                  && (!allowKong || !isSelfDraw || winTile == null || tile != winTile.intValue()
                  || ((Number)MapUtil.getValueOrThrow(counts, Integer.valueOf(tile))).intValue() != 3)) {
               group = null;
            } else {
               int count = ((Number)MapUtil.getValueOrThrow(counts, tile)).intValue();
               group = new ArrayList(count);
               for (int i = 0; i < count; i = InlineHelpers.addAndAdvance(tile, group, i, 1)) {
               }

               // Zeroing the count hides these copies from the search; they enter it only as the
               // starting pattern passed below.
               remaining.put(tile, 0);
            }

            if (group != null) {
               groups.add(group);
            }
         }

         kongs = groups;
      } else {
         kongs = emptyList;
      }

      FanCounter maxFan = new FanCounter();
      // -1 means no split recorded yet, since any recorded split must have a net of at least 0.
      maxFan.value = -1;
      ObjectHolder bestPattern = new ObjectHolder();
      bestPattern.pattern = emptyList;
      searchBestDecomposition(melds, isSelfDraw, winTile, maxFan, bestPattern, remaining, false, kongs);
      int handFan = maxFan.value;
      int meldFan = 0;

      for (Iterator iterator = melds.iterator(); iterator.hasNext(); meldFan += scoreMeld((Meld)iterator.next())) {
      }

      int meldTotal = handFan + meldFan;
      // Example: a best split worth 9 plus melds worth 6 gives 15 and wins; 14 returns null.
      if (maxFan.value >= 0 && meldTotal >= 15) {
         return new WinResult(meldTotal, (List)bestPattern.pattern);
      } else {
         return null;
      }
   }

   // Bit 8 drops the win tile, bits 16 and 32 switch the last two flags on.
   public static WinResult scoreWithDefaults(int mask, Integer winTile, List hand, List melds, boolean isSelfDraw, boolean requireYaku, boolean allowKong) {
      // findWaits passes 48 = 16 + 32, so winTile is kept and both flags are forced on.
      if ((mask & 8) != 0) {
         winTile = null;
      }

      if ((mask & 16) != 0) {
         requireYaku = true;
      }

      if ((mask & 32) != 0) {
         allowKong = true;
      }

      return calculateScore(hand, melds, isSelfDraw, winTile, requireYaku, allowKong);
   }

   // Splits the remaining tiles into pairs, sets and runs and keeps the best-scoring split.
   public static final void searchBestDecomposition(List melds, boolean isSelfDraw, Integer winTile, FanCounter maxFan, ObjectHolder bestPattern, LinkedHashMap remaining, boolean hasKong, List currentPattern) {
      // Picks the first tile in allTiles order still held; every complete split must place this
      // tile in some group, so branching on it alone reaches every split.
      Iterator iterator = allTiles.iterator();
      Object found;
      do {
         if (!iterator.hasNext()) {
            found = null;
            break;
         }

         found = iterator.next();
      } while(((Number)remaining.getOrDefault(((Number)found).intValue(), 0)).intValue() <= 0);

      Integer pairTile = (Integer)found;
      if (pairTile == null) {
         // A complete split needs exactly seven groups counting the declared melds; any other
         // count is dropped.
         int totalMelds = currentPattern.size() + melds.size();
         if (totalMelds != 7) {
            return;
         }

         boolean patternHasKong = false;
         for (Object element : currentPattern) {
            if (((List)element).size() == 4) {
               patternHasKong = true;
               break;
            }
         }

         boolean meldsHaveKong = false;
         if (!patternHasKong) {
            for (Object element : melds) {
               if (((Meld)element).tiles.size() == 4) {
                  meldsHaveKong = true;
                  break;
               }
            }
         }

         // A pair is only taken when the hand holds a kong.
         if (hasKong != (patternHasKong || meldsHaveKong)) {
            return;
         }

         int fan = 0;
         for (Object element : currentPattern) {
            List group = (List)element;
            boolean suit2 = ((Number)CollectionUtils.first(group)).intValue() / 100 == 2;
            // Pairs and any other group fall to scoreSpecialSet, which gives 0 unless the group is
            // 1-2-3 or 2-7-10 in one suit.
            fan += group.size() == 4 && CollectionUtils.distinct(group).size() == 1 ? (suit2 ? 12 : 9)
                  : group.size() == 3 && CollectionUtils.distinct(group).size() == 1 ? (suit2 ? 6 : 3) : scoreSpecialSet(group);
         }

         int penalty = 0;
         if (!isSelfDraw && winTile != null) {
            ArrayList winGroups = new ArrayList();
            for (Object element : currentPattern) {
               if (((List)element).contains(winTile)) {
                  winGroups.add(element);
               }
            }

            // The smallest deduction among the groups that hold the win tile.
            Integer minFan = null;
            for (Object element : winGroups) {
               List group = (List)element;
               int groupFan;
               if (CollectionUtils.distinct(group).size() == 1) {
                  if (group.size() == 4) {
                     groupFan = 3;
                  } else if (group.size() == 3) {
                     // A suit-2 triple deducts 3 and a suit-1 triple 2; groups not made of one
                     // tile deduct 0, so a win tile that also sits in a run makes the deduction 0.
                     groupFan = winTile.intValue() / 100 != 2 ? 2 : 3;
                  } else {
                     groupFan = 0;
                  }
               } else {
                  groupFan = 0;
               }

               if (minFan == null || minFan.compareTo(groupFan) > 0) {
                  minFan = groupFan;
               }
            }

            if (minFan != null) {
               penalty = minFan;
            }
         }

         int net = fan - penalty;
         // Strictly greater, so among equal scores the first split found is kept.
         if (net > maxFan.value) {
            maxFan.value = net;
            bestPattern.pattern = currentPattern;
         }

      } else {
         int tileCount = ((Number)MapUtil.getValueOrThrow(remaining, pairTile)).intValue();
         // Taking a pair passes the flag down as true, which blocks a second pair on the same
         // path.
         if (!hasKong && tileCount >= 2) {
            ArrayList pair = new ArrayList(2);
            for (int i = 0; i < 2; i++) {
               pair.add(pairTile);
            }

            // removeTiles works on a copy, so sibling branches keep seeing the unchanged remaining
            // map.
            LinkedHashMap newRemaining = removeTiles(remaining, pair);
            if (newRemaining != null) {
               ArrayList pairGroup = new ArrayList(2);
               for (int i = 0; i < 2; i++) {
                  pairGroup.add(pairTile);
               }

               searchBestDecomposition(melds, isSelfDraw, winTile, maxFan, bestPattern, newRemaining, true, CollectionUtils.plus(currentPattern, ListWrap.single(pairGroup)));
            }
         }

         // Four identical tiles are tried before three, so a tile held four times is explored both
         // as one group of four and as three plus a leftover.
         for (Object element : ListUtils.listOf(new Integer[]{4, 3})) {
            int count = ((Number)element).intValue();
            if (tileCount >= count) {
               ArrayList pat = new ArrayList(count);
               for (int i = 0; i < count; i++) {
                  pat.add(pairTile);
               }

               LinkedHashMap newRemaining = removeTiles(remaining, pat);
               if (newRemaining != null) {
                  ArrayList group = new ArrayList(count);
                  for (int i = 0; i < count; i++) {
                     group.add(pairTile);
                  }

                  searchBestDecomposition(melds, isSelfDraw, winTile, maxFan, bestPattern, newRemaining, hasKong, CollectionUtils.plus(currentPattern, ListWrap.single(group)));
               }
            }
         }

         // Patterns needing tiles already used up or ranked below the chosen tile fail in
         // removeTiles and are skipped.
         for (Object element : getMeldPatterns(pairTile)) {
            List pat = (List)element;
            LinkedHashMap newRemaining = removeTiles(remaining, pat);
            if (newRemaining != null) {
               searchBestDecomposition(melds, isSelfDraw, winTile, maxFan, bestPattern, newRemaining, hasKong, CollectionUtils.plus(currentPattern, ListWrap.single(pat)));
            }
         }
      }
   }

   // Only removes tiles that are held once or twice.
   public static LinkedHashMap tryRemoveTiles(LinkedHashMap counts, List tiles) {
      if (tiles == null || !tiles.isEmpty()) {
         Iterator iterator = tiles.iterator();

         while(iterator.hasNext()) {
            int count = ((Number)counts.getOrDefault(((Number)iterator.next()).intValue(), 0)).intValue();
            if (1 > count || count >= 3) {
               return null;
            }
         }
      }

      return removeTiles(counts, tiles);
   }

   public static LinkedHashMap removeTiles(LinkedHashMap counts, List tiles) {
      // The caller's map is never changed; returns null as soon as a tile is unavailable, counting
      // repeats, so [105, 105] needs two copies.
      LinkedHashMap work = MapUtil.copyMap(counts);

      for (Object element : tiles) {
         int tile = ((Number)element).intValue();
         if (((Number)work.getOrDefault(tile, 0)).intValue() <= 0) {
            return null;
         }

         work.put(tile, ((Number)MapUtil.getValueOrThrow(work, tile)).intValue() - 1);
      }

      return work;
   }

   public static ArrayList getPlayableIndices(List hand) {
      GameUtils.checkParameterNotNull(hand, "hand");
      LinkedHashMap counts = LobbyUtils.countGroups(new TypedIterable(3, hand));
      IntStepSequence indices = ListUtils.indices(hand);
      ArrayList result = new ArrayList();
      Iterator iterator = indices.iterator();

      while(((IntStepIterator)iterator).hasMore) {
         Object index = iterator.next();
         // Keeps indices of tiles held fewer than three times: for [101, 101, 101, 205] only index
         // 3 is returned.
         if (((Number)MapUtil.getValueOrThrow(counts, hand.get(((Number)index).intValue()))).intValue() < 3) {
            result.add(index);
         }
      }

      return result;
   }

   /**
    * Tile 107 yields [102, 107, 110], the runs 105-107, 106-108 and 107-109, then [107, 107, 207]
    * and [107, 207, 207].
    */
   public static ArrayList getMeldPatterns(int tileInt) {
      int suit = tileInt / 100;
      int rank = tileInt % 100;
      ArrayList patterns = new ArrayList();
      if (ListUtils.listOf(new Integer[]{2, 7, 10}).contains(rank)) {
         Iterable ranks = ListUtils.listOf(new Integer[]{2, 7, 10});
         ArrayList pattern = new ArrayList(IterableUtils.sizeOrDefault(ranks));

         for (Object element : ranks) {
            pattern.add(Integer.valueOf(suit * 100 + ((Number)element).intValue()));
         }

         patterns.add(pattern);
      }

      for (Object element : ListUtils.listOf(new Integer[]{rank - 2, rank - 1, rank})) {
         int start = ((Number)element).intValue();
         // Runs stay within ranks 1 to 10, so rank 1 only allows 1-2-3 and rank 10 only 8-9-10.
         if (start >= 1) {
            int end = start + 2;
            if (end <= 10) {
               IntStepSequence range = new ClosedIntRange(start, end, 1);
               ArrayList run = new ArrayList(IterableUtils.sizeOrDefault(range));
               Iterator iterator = range.iterator();

               while(((IntStepIterator)iterator).hasMore) {
                  run.add(Integer.valueOf(suit * 100 + ((IntStepIterator)iterator).nextInt()));
               }

               patterns.add(run);
            }
         }
      }

      // The mixed patterns pair the tile with the same rank in the other suit: suit 1 maps to 2
      // and any other suit to 1.
      int altSuit = suit != 1 ? 1 : 2;
      int altTile = altSuit * 100 + rank;
      patterns.add(ListUtils.listOf(new Integer[]{tileInt, tileInt, altTile}));
      patterns.add(ListUtils.listOf(new Integer[]{tileInt, altTile, altTile}));
      ArrayList result = new ArrayList(IterableUtils.sizeOrDefault(patterns));

      for (Object element : patterns) {
         result.add(toRankList((List)element));
      }

      return result;
   }

   public static int scoreSpecialSet(List tiles) {
      int suitOfFirst = 0;
      if (tiles.size() == 3) {
         ArrayList suits = new ArrayList(IterableUtils.sizeOrDefault(tiles));

         for (Object element : tiles) {
            suits.add(Integer.valueOf(((Number)element).intValue() / 100));
         }

         if (CollectionUtils.distinct(suits).size() == 1) {
            List specialRanks = ListUtils.listOf(new List[]{ListUtils.listOf(new Integer[]{1, 2, 3}), ListUtils.listOf(new Integer[]{2, 7, 10})});
            ArrayList ranks = new ArrayList(IterableUtils.sizeOrDefault(tiles));

            for (Object element : tiles) {
               ranks.add(Integer.valueOf(((Number)element).intValue() % 100));
            }

            // The sorted ranks must equal 1-2-3 or 2-7-10 exactly; [203, 201, 202] sorts to 1, 2,
            // 3 and scores 6 because its first tile is suit 2.
            if (specialRanks.contains(CollectionUtils.sorted(ranks))) {
               suitOfFirst = ((Number)CollectionUtils.first(tiles)).intValue() / 100 == 2 ? 6 : 3;
            }
         }
      }

      return suitOfFirst;
   }

   public static int scoreGroup(List cards) {
      GameUtils.checkParameterNotNull(cards, "cards");
      Integer firstTile = (Integer)CollectionUtils.firstOrNull(cards);
      if (firstTile == null) {
         return 0;
      } else {
         int first = firstTile;
         // Four identical tiles score 12 in suit 2, else 9; four mixed tiles fall through to
         // scoreSpecialSet and score 0.
         if (cards.size() == 4) {
            boolean result = true;

            for (Object element : cards) {
               if (((Number)element).intValue() != first) {
                  result = false;
                  break;
               }
            }

            if (result) {
               return first / 100 == 2 ? 12 : 9;
            }
         }

         // Three tiles with any differing one are scored as a special set; three identical score 6
         // in suit 2, else 3.
         if (cards.size() == 3) {
            for (Object element : cards) {
               if (((Number)element).intValue() != first) {
                  return scoreSpecialSet(cards);
               }
            }

            return first / 100 == 2 ? 6 : 3;
         } else {
            return scoreSpecialSet(cards);
         }
      }
   }

   public static int scoreMeld(Meld meld) {
      GameUtils.checkParameterNotNull(meld, "meld");
      List tiles = meld.tiles;
      boolean suit2 = ((Number)CollectionUtils.first(tiles)).intValue() / 100 == 2;
      // Each meld kind has a fixed pair of values, the higher one for suit 2 as read from the
      // first tile; kind 0 is scored like a special set.
      switch(meld.kind.ordinal()) {
         case 0:
            return scoreSpecialSet(tiles);
         case 1:
            return suit2 ? 3 : 1;
         case 2:
            return suit2 ? 6 : 3;
         case 3:
            return suit2 ? 12 : 9;
         case 4:
            return suit2 ? 9 : 6;
         default:
            throw new UnmatchedBranchException();
      }
   }

   public static LinkedHashMap findWinningTiles(List hand, List melds, ArrayList discards) {
      GameUtils.checkParameterNotNull(hand, "hand");
      GameUtils.checkParameterNotNull(melds, "melds");
      // Only tiles held fewer than three times are candidates to play, and the set below removes
      // duplicates so each tile is tried once.
      ArrayList playableIndices = getPlayableIndices(hand);
      ArrayList playableValues = new ArrayList(IterableUtils.sizeOrDefault(playableIndices));

      for (Object element : playableIndices) {
         playableValues.add(Integer.valueOf(((Number)hand.get(((Number)element).intValue())).intValue()));
      }

      Set playableTiles = CollectionUtils.toSet(playableValues);
      LinkedHashMap results = new LinkedHashMap();

      for (Object element : allTiles) {
         int tile = ((Number)element).intValue();
         if (playableTiles.contains(tile)) {
            ArrayList remaining = CollectionUtils.toMutableList(hand);
            // Integer.valueOf selects remove(Object), dropping one copy of the tile rather than
            // the element at that index.
            remaining.remove(Integer.valueOf(tile));
            ArrayList waits = findWaits(remaining, melds, discards);
            // Only plays that leave at least one waiting tile are kept, keyed in allTiles order.
            if (!waits.isEmpty()) {
               results.put(tile, waits);
            }
         }
      }

      return results;
   }

   public static ArrayList enumerateAllHands() {
      ArrayList allTiles = HandScorer.allTiles;
      ArrayList result = new ArrayList();

      // Each tile's list is sized for four copies and appended in allTiles order.
      for (Object element : allTiles) {
         int tile = ((Number)element).intValue();
         ArrayList copies = new ArrayList(4);
         for (int i = 0; i < 4; i = InlineHelpers.addAndAdvance(tile, copies, i, 1)) {
         }

         CollectionAppend.appendAll(copies, result);
      }

      return result;
   }

   static {
      allTiles = CollectionUtils.plus(CollectionUtils.toList(new ClosedIntRange(101, 110, 1)), CollectionUtils.toList(new ClosedIntRange(201, 210, 1)));
   }

   /**
    * A major pattern (大名堂: 天胡, 地胡, 乌胡, 十三红, 三十胡) adds a flat 100 胡息, the same 100
    * that 天胡 and 地胡 score alone from rule level 20. The name is listed in the settlement.
    */
   public static void addMajorPattern(SeatInfo total, ArrayList patterns, String name) {
      total.huXi += 100;
      patterns.add(name);
   }

   /**
    * A minor pattern (小名堂: 一点红, 红胡, 一块匾, 海底胡, 卡胡, 自摸) doubles the 胡息 counted so far,
    * so minor patterns multiply the majors added before them. The name is listed in the settlement.
    */
   public static void addMinorPattern(SeatInfo total, ArrayList patterns, String name) {
      total.huXi *= 2;
      patterns.add(name);
   }
}
