/*
 * Enumerates, classifies, filters and ranks card plays in which card orders run from 5 to 15 and
 * cards whose isBigJoker is true act as wild cards that play at rank 16 on their own.
 * enumerateCombos reads one fixed set of cards as every pattern and rank it could stand for.
 * generatePlays searches a whole hand for candidate plays and checks them against the previous
 * play through canBeat; for hands with jokers it goes through pickCardsForRanks and addCombo.
 * findPlays merges these sources, removes duplicates and drops plays that break up groups of four
 * or more. choosePlay applies a similar filter and returns one maximum.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public final class BombCombos {
    /**
     * Shared receiver for the cardSort and reverseSortCards references built in the static
     * helpers; generatePlays also calls firstCombo through it.
     */
    public static final BombCombos INSTANCE = new BombCombos();
    /**
     * Four pairs of a suit symbol and a Boolean flag: the second and fourth entries get TRUE (held
     * in red), the first and third get FALSE (held in black).
     */
    public static final List suits;
    /**
     * Eleven label-to-order pairs with orders 5 through 15. "2" takes 15, so it ranks above "A" at
     * 14; the chain searches below let a single chain end no higher than 14.
     */
    public static final List ranks;

    static {
        ValuePair[] suitPairs = new ValuePair[4];
        Boolean black = Boolean.FALSE;
        suitPairs[0] = new ValuePair("\u2660", black);
        Boolean red = Boolean.TRUE;
        suitPairs[1] = new ValuePair("\u2665", red);
        suitPairs[2] = new ValuePair("\u2663", black);
        suitPairs[3] = new ValuePair("\u2666", red);
        // listOf is handed the filled array; every slot is assigned above, so no entry is null.
        suits = CollectionUtilsKt.listOf(suitPairs);
        ValuePair[] rankPairs = new ValuePair[11];
        rankPairs[0] = new ValuePair("5", 5);
        rankPairs[1] = new ValuePair("6", 6);
        rankPairs[2] = new ValuePair("7", 7);
        rankPairs[3] = new ValuePair("8", 8);
        rankPairs[4] = new ValuePair("9", 9);
        rankPairs[5] = new ValuePair("10", 10);
        rankPairs[6] = new ValuePair("J", 11);
        rankPairs[7] = new ValuePair("Q", 12);
        rankPairs[8] = new ValuePair("K", 13);
        rankPairs[9] = new ValuePair("A", 14);
        rankPairs[10] = new ValuePair("2", 15);
        ranks = CollectionUtilsKt.listOf(rankPairs);
    }

    /**
     * Returns 100 for any play whose isBomb is true, a value from RoomAccess.computeRankInfo for
     * other star patterns, and 0 for all other patterns.
     */
    public static final int scoreCombo(BombPlay bombPlay, int i) {
        if (bombPlay.isBomb()) return 100;
        else {
            BombType pattern = bombPlay.pattern;
            if (pattern instanceof BombStars) {
                // The rank label of the first card feeds the computation. With no cards the label
                // falls back to the empty string, so the call always gets a non-null string.
                BombCard bombCard = (BombCard) CollectionOps.firstOrNull(bombPlay.cards);
                String rank = bombCard != null ? bombCard.rank : null;
                if (rank == null) {
                    rank = "";
                }
                // Only the first element of the returned pair is used, read as an int; the star
                // count and the caller's i are passed through unchanged.
                return ((Number) RoomAccess.computeRankInfo(rank, ((BombStars) pattern).stars, i).first).intValue();
            }
            return 0;
        }
    }

    // Accessor behind the "cardSort" method references: ascending by order, then by suit.
    public static final int cardSort(BombCombos combos, BombCard bombCard, BombCard bombCard2) {
        return bombCard.order == bombCard2.order ? bombCard.suit.compareTo(bombCard2.suit) : bombCard.order - bombCard2.order;
    }

    /**
     * Decides whether current may follow previous. If either side's isBomb is true, current wins
     * only when it alone is a bomb, so a bomb never beats a bomb here. Next come star patterns:
     * more stars wins, and equal stars needs a strictly higher rank. Any star play beats any
     * non-star play, and a non-star play cannot beat a star play. All other patterns must match in
     * kind and size, and current's rank must be strictly higher.
     */
    public static boolean canBeat(BombPlay current, BombPlay previous) {
        if (current.isBomb() || previous.isBomb()) {
            return current.isBomb() && !previous.isBomb();
        }
        BombType pattern = current.pattern;
        BombType pattern2 = previous.pattern;
        int rank = current.rank;
        int rank2 = previous.rank;
        if (pattern instanceof BombStars) {
            // Example: 5 stars at rank 7 beat 4 stars at rank 14; 4 stars at 9 beat 4 stars at 8
            // but not 4 stars at 9.
            return pattern2 instanceof BombStars ? ((BombStars) pattern).stars > ((BombStars) pattern2).stars || (((BombStars) pattern).stars == ((BombStars) pattern2).stars && rank > rank2) : !(pattern2 instanceof BombStars);
        }
        if (pattern2 instanceof BombStars) {
            return false;
        }
        // For previous, single and pair are tested with equals against their INSTANCE; for
        // current, they are tested with instanceof.
        if (pattern2.equals(SingleType.INSTANCE)) {
            return (pattern instanceof SingleType) && rank > rank2;
        }
        if (pattern2.equals(PairType.INSTANCE)) {
            return (pattern instanceof PairType) && rank > rank2;
        }
        if (pattern2 instanceof PairRun) {
            // Example: a three-pair run ending at 10 beats a three-pair run ending at 9, but not a
            // two-pair run ending at 14, because the pair counts must be equal.
            return (pattern instanceof PairRun) && ((PairRun) pattern).pairCount == ((PairRun) pattern2).pairCount && rank > rank2;
        } else if (pattern2 instanceof SingleChain) {
            return (pattern instanceof SingleChain) && ((SingleChain) pattern).length == ((SingleChain) pattern2).length && rank > rank2;
        } else if (!(pattern2 instanceof TripleChain)) {
            // A previous pattern of any other kind is not handled and raises ComboException.
            throw new ComboException();
        } else if (!(pattern instanceof TripleChain) || ((TripleChain) pattern).length != ((TripleChain) pattern2).length || rank <= rank2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Highest order first; equal orders are still broken by ascending suit. generatePlays uses it
     * so that kickers come from the top of the remaining cards.
     */
    public static int reverseSortCards(BombCard left, BombCard right) {
        return left.order == right.order ? left.suit.compareTo(right.suit) : right.order - left.order;
    }

    /**
     * Splits a list of integer orders into maximal runs in which each value is one more than the
     * one before. It expects sorted input, and a repeated value starts a new run. Example:
     * [5,6,7,9,10] gives [[5,6,7],[9,10]]; an empty input returns the shared empty list.
     */
    public static List splitConsecutiveRuns(List list) {
        if (list.isEmpty()) {
            return EmptyItemList.INSTANCE;
        }
        // Seeds the result with a one-element run holding the first value, so the loop always has
        // a last run to extend.
        List runs = CollectionUtilsKt.arrayListOf(new List[]{CollectionUtilsKt.arrayListOf(new Integer[]{(Integer) CollectionOps.first(list)})});
        Iterator iterator = CollectionOps.drop(1, list).iterator();
        while (iterator.hasNext()) {
            int value = ((Number) iterator.next()).intValue();
            // A value extends the current run only when it is exactly one above that run's last
            // value; otherwise it opens a new run.
            if (value == ((Number) CollectionOps.last((List) CollectionOps.last(runs))).intValue() + 1) {
                ((List) CollectionOps.last(runs)).add(Integer.valueOf(value));
                continue;
            }
            runs.add(CollectionUtilsKt.arrayListOf(new Integer[]{Integer.valueOf(value)}));
        }
        return runs;
    }

    /**
     * True when each adjacent pair differs by exactly +1. Empty and one-element lists have no
     * pairs and return true. Example: [7,8,9] is true; [7,9] and [9,8] are false.
     */
    public static boolean isConsecutive(List list) {
        List neighbours = CollectionOps.zipWithNext(list);
        if (!neighbours.isEmpty()) {
            for (ValuePair pair : (List<ValuePair>) neighbours) {
                if (((Number) pair.second).intValue() != ((Number) pair.first).intValue() + 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sorts the chosen cards with cardSort and wraps them in a BombPlay with the given pattern and
     * rank. The play is appended to plays only when there is no previous play or canBeat accepts
     * it against previous.
     */
    public static final void addCombo(BombPlay previous, ArrayList plays, List cards, AbstractMarker mark, int rank) {
        // Four jokers together may only be played as the four-joker bomb.
        if (cards.size() == 4) {
            boolean allJokers = true;
            for (Object card : cards) {
                if (!((BombCard) card).isBigJoker()) {
                    allJokers = false;
                    break;
                }
            }
            // Four jokers pass only when mark equals a new BombStars(4) and rank is 16. Four
            // jokers offered as, say, a pair run are dropped here.
            if (allJokers && (!mark.equals(new BombStars(4)) || rank != 16)) {
                return;
            }
        }
        CardComparator sortReference = new CardComparator(2, INSTANCE, BombCombos.class, "cardSort",
                "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                8);
        // The cards are sorted before the play is built, so plays holding the same cards list them
        // in the same order.
        List sortedCards = CollectionOps.sortedWith(cards, new ComparatorDispatch(sortReference, 3));
        BombPlay bombPlay = new BombPlay(sortedCards, mark, rank);
        if (previous == null || canBeat(bombPlay, previous)) {
            plays.add(bombPlay);
        }
    }

    // Takes count cards of every order, filling gaps with jokers; null when there are not enough jokers.
    public static final ArrayList pickCardsForRanks(int count, LinkedHashMap byOrder, List jokers, List orders) {
        // For each requested order, the group is sorted by cardSort and up to count cards are
        // taken from its front. The shortfall is added to missing.
        ArrayList picked = new ArrayList<>();
        int missing = 0;
        for (Number number : (List<Number>) orders) {
            List group = (List) byOrder.get(number.intValue());
            if (group == null) {
                group = EmptyItemList.INSTANCE;
            }
            CardComparator sortReference = new CardComparator(2, INSTANCE, BombCombos.class, "cardSort",
                    "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                    9);
            List taken = CollectionOps.take(CollectionOps.sortedWith(group, new ComparatorDispatch(sortReference, 4)), count);
            MutableCollectionUtils.addAll(taken, picked);
            // Example: count 2 over orders [7, 8], where 7 holds one card and 8 holds three, takes
            // two 8s and one 7 and leaves missing at 1, so one joker is needed.
            missing += count - taken.size();
        }
        // Null means the gaps cannot be filled; every caller skips the shape when this happens.
        if (missing > jokers.size()) {
            return null;
        }
        // The missing jokers are taken from the front of jokers as given; generatePlays passes
        // them already sorted by cardSort.
        return CollectionOps.plus(picked, CollectionOps.take(jokers, missing));
    }

    /**
     * Takes the plays from generatePlays and groups the hand by order; orders with four or more
     * cards are treated as bomb groups. Candidates that would split such a group are set aside,
     * and if none remain, every generated play is considered. Returns the maximum under a
     * comparator chain built from lambdas that capture previous, or null when nothing was
     * generated.
     */
    public final BombPlay choosePlay(List hand, BombPlay previous, boolean allowChains) {
        ArrayList generatePlays = generatePlays(hand, previous, allowChains);
        LinkedHashMap groupBy = new LinkedHashMap<>();
        Iterator iterator = hand.iterator();
        while (iterator.hasNext()) {
            Object card = iterator.next();
            Integer order = ((BombCard) card).order;
            Object group = groupBy.get(order);
            if (group == null) {
                // putNewList creates the list for an order the first time it is seen; later cards
                // of that order are appended to the same list.
                group = GroupingUtils.putNewList(groupBy, order);
            }
            ((List) group).add(card);
        }
        LinkedHashMap bombGroups = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) groupBy.entrySet()) {
            if (((List) entry.getValue()).size() >= 4) {
                bombGroups.put(entry.getKey(), entry.getValue());
            }
        }
        // The orders holding at least four cards; the filter below keeps these groups together.
        Set bombOrders = bombGroups.keySet();
        ArrayList arrayList = new ArrayList<>();
        plays:
        for (Object next : generatePlays) {
            BombPlay bombPlay2 = (BombPlay) next;
            BombType pattern = bombPlay2.pattern;
            List cards = bombPlay2.cards;
            // A star play whose isBomb is false is kept only when its natural cards (stars minus
            // jokers) equal the whole group at its rank. Example: with five 9s in hand, a
            // four-star play of 9s uses 4, not 5, and is skipped; a five-star play is kept.
            if (pattern instanceof BombStars) {
                if (!bombPlay2.isBomb()) {
                    int jokers = 0;
                    if (!cards.isEmpty()) {
                        Iterator cardIterator = cards.iterator();
                        while (cardIterator.hasNext()) {
                            // The counter test is negative only after int overflow, and that
                            // branch ends in a throw.
                            if (((BombCard) cardIterator.next()).isBigJoker() && ++jokers < 0) {
                                CollectionUtilsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    int naturalCards = ((BombStars) pattern).stars - jokers;
                    List group = (List) groupBy.get(bombPlay2.rank);
                    if (group == null) {
                        group = EmptyItemList.INSTANCE;
                    }
                    if (naturalCards != group.size()) {
                        continue;
                    }
                }
            } else if (!cards.isEmpty()) {
                Iterator it = cards.iterator();
                while (it.hasNext()) {
                    if (bombOrders.contains(((BombCard) it.next()).order)) {
                        continue plays;
                    }
                }
            }
            arrayList.add(next);
        }
        // Falls back to every generated play when the filter removed them all.
        ArrayList candidates = !arrayList.isEmpty() ? arrayList : generatePlays;
        SimpleLambda playOrder = new SimpleLambda(22);
        CapturingLambda previousAware = new CapturingLambda(playOrder, previous, 2);
        WrappingComparator comparator = new WrappingComparator(4, previousAware);
        // maxWithOrNull returns null when the candidate list is empty.
        return (BombPlay) CollectionOps.maxWithOrNull(candidates, new WrappingComparator(5, comparator));
    }

    /**
     * Reads the given cards as a whole and returns the first reading enumerateCombos finds with
     * chains allowed, or null if the cards form no pattern. Example: three cards of one order come
     * back as TripleChain(1) at that order.
     */
    public final BombPlay firstCombo(List cards) {
        return (BombPlay) CollectionOps.firstOrNull(enumerateCombos(cards, true));
    }

    /**
     * Lists every pattern and rank under which this exact set of cards can be played. Every
     * reading carries all the cards, sorted by cardSort. Without jokers, the natural cards must
     * form the pattern themselves; with jokers, the gaps in each target shape are counted against
     * the joker count. SingleChain readings are kept only when allowChains is true, and an empty
     * input yields an empty list.
     */
    public final ArrayList enumerateCombos(List cards, boolean allowChains) {
        List combos = EmptyItemList.INSTANCE;
        if (!cards.isEmpty()) {
            PairType pair = PairType.INSTANCE;
            SingleType single = SingleType.INSTANCE;
            boolean any = false;
            Iterator it = cards.iterator();
            while (it.hasNext()) {
                if (((BombCard) it.next()).isBigJoker()) {
                    any = true;
                    break;
                }
            }
            if (any) {
                CardComparator sortReference = new CardComparator(2, this, BombCombos.class, "cardSort",
                        "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                        4);
                List listSorted = CollectionOps.sortedWith(cards, new ComparatorDispatch(sortReference, 6));
                int count = 0;
                Iterator jokerIterator = cards.iterator();
                while (jokerIterator.hasNext()) {
                    if (((BombCard) jokerIterator.next()).isBigJoker() && ++count < 0) {
                        CollectionUtilsKt.throwCountOverflow();
                        throw null;
                    }
                }
                // A lone joker is a single at rank 16.
                if (cards.size() == 1) {
                    combos = CommonUtils2.singletonListOf(new BombPlay(listSorted, single, 16));
                } else if (cards.size() == 4 && count == 4) {
                    combos = CommonUtils2.singletonListOf(new BombPlay(listSorted, new BombStars(4), 16));
                } else {
                    ArrayList naturals = new ArrayList<>();
                    for (Object card : cards) {
                        if (!((BombCard) card).isBigJoker()) {
                            naturals.add(card);
                        }
                    }
                    LinkedHashMap groupBy = new LinkedHashMap<>();
                    for (Object card : naturals) {
                        Integer order = ((BombCard) card).order;
                        Object group = groupBy.get(order);
                        if (group == null) {
                            group = GroupingUtils.putNewList(groupBy, order);
                        }
                        ((List) group).add(card);
                    }
                    ArrayList arrayList = new ArrayList<>();
                    // With at most one natural order, the cards can be a star bomb or a pair at
                    // that order. With no naturals at all, they are tried at every order the range
                    // helper yields from 15 to 5. Example: a 9 and a joker read as a pair of 9s; a
                    // 9 and three jokers read as BombStars(4) at 9.
                    if (groupBy.size() <= 1) {
                        List orders;
                        if (groupBy.isEmpty()) {
                            orders = CollectionOps.toList(CommonUtils2.rangeOf(15, 5));
                        } else {
                            orders = CollectionOps.sortedWith(groupBy.keySet(), OrderComparators.REVERSE);
                        }
                        for (Number number : (List<Number>) orders) {
                            int intValue = number.intValue();
                            if (cards.size() >= 4) {
                                arrayList.add(new BombPlay(listSorted, new BombStars(cards.size()), intValue));
                            }
                            if (cards.size() == 2) {
                                arrayList.add(new BombPlay(listSorted, pair, intValue));
                            }
                        }
                    }
                    // Single chains of length 5 to min(10, card count). Each span covers i orders
                    // from i2, and the highest start, 15 - i, keeps span.last at 14.
                    if (cards.size() >= 5) {
                        int maxLength = Math.min(10, cards.size());
                        for (int i = 5; i <= maxLength; i++) {
                            chainStarts:
                            for (int i2 = 15 - i; 4 < i2; i2--) {
                                IntSpan span = CommonUtils2.rangeUntil(i2, i2 + i);
                                Map singles = new LinkedHashMap<>();
                                // Counts the orders inside the span that hold exactly one natural
                                // card.
                                for (Map.Entry entry : (Set<Map.Entry>) groupBy.entrySet()) {
                                    int order = ((Number) entry.getKey()).intValue();
                                    if (span.start <= order && order <= span.last
                                            && ((List) entry.getValue()).size() == 1) {
                                        singles.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                int size = singles.size();
                                // Any natural group outside the span, or any group with two or
                                // more cards, rules out this start.
                                for (Map.Entry entry : (Set<Map.Entry>) groupBy.entrySet()) {
                                    int order = ((Number) entry.getKey()).intValue();
                                    if (span.start <= order && order <= span.last
                                            && ((List) entry.getValue()).size() <= 1) {
                                        continue;
                                    }
                                    continue chainStarts;
                                }
                                // The jokers must fill exactly the orders the span lacks. Example:
                                // length 5, span 6 to 10, naturals 6, 7 and 9 with two jokers
                                // gives 5 - 3 = 2, which matches, so a chain ending at 10 is
                                // added.
                                if (i - size == count) {
                                    arrayList.add(new BombPlay(listSorted, new SingleChain(i), span.last));
                                }
                            }
                        }
                    }
                    // Pair runs need an even card count and 2 to 11 pairs. Starts begin at 16 -
                    // size, so a pair run may reach order 15.
                    int size = cards.size() / 2;
                    if (cards.size() % 2 == 0 && 2 <= size && size < 12) {
                        pairStarts:
                        for (int start = 16 - size; 4 < start; start--) {
                            IntSpan span = CommonUtils2.rangeUntil(start, start + size);
                            // All natural groups must lie inside the span, with at most two cards
                            // each.
                            for (Map.Entry entry : (Set<Map.Entry>) groupBy.entrySet()) {
                                int order = ((Number) entry.getKey()).intValue();
                                List value = (List) entry.getValue();
                                if (order <= span.last && span.start <= order && value.size() <= 2) {
                                    continue;
                                }
                                continue pairStarts;
                            }
                            Iterator it2 = span.iterator();
                            int i3 = 0;
                            while (((IntSpanIterator) it2).hasNext) {
                                List group = (List) groupBy.get(((IntSpanIterator) it2).nextInt());
                                if (group == null) {
                                    group = EmptyItemList.INSTANCE;
                                }
                                // Each order in the span needs two cards, and the summed shortfall
                                // must equal the joker count. Example: 7, 7, 8 plus three jokers
                                // over span 7 to 9 gives shortfalls 0 + 1 + 2 = 3, which matches.
                                i3 += Math.max(0, 2 - group.size());
                            }
                            if (i3 == count) {
                                arrayList.add(new BombPlay(listSorted, new PairRun(size), span.last));
                            }
                        }
                    }
                    // Triple chains of 1 to 11 triples, longest first. extra counts the cards
                    // beyond three per triple and may be at most two per triple. Example: 8 cards
                    // allow 2 triples (extra 2) but not 1 triple (extra 5).
                    for (int min = Math.min(11, cards.size() / 3); min > 0; min--) {
                        int extra = cards.size() - min * 3;
                        if (extra >= 0 && extra <= min * 2) {
                            for (int start = 16 - min; 4 < start; start--) {
                                IntSpan span = CommonUtils2.rangeUntil(start, start + min);
                                Iterator it3 = span.iterator();
                                int i4 = 0;
                                while (((IntSpanIterator) it3).hasNext) {
                                    List group = (List) groupBy.get(((IntSpanIterator) it3).nextInt());
                                    if (group == null) {
                                        group = EmptyItemList.INSTANCE;
                                    }
                                    i4 += Math.max(0, 3 - group.size());
                                }
                                // Here the summed shortfall of three per order only has to be at
                                // most the joker count.
                                if (i4 <= count) {
                                    arrayList.add(new BombPlay(listSorted, new TripleChain(min), span.last));
                                }
                            }
                        }
                    }
                    combos = arrayList;
                }
            } else {
                // Without jokers, each pattern must come from the natural cards alone. The sort
                // happens first, so each order's group keeps cardSort order.
                CardComparator sortReference = new CardComparator(2, this, BombCombos.class, "cardSort",
                        "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                        3);
                List listSorted = CollectionOps.sortedWith(cards, new ComparatorDispatch(sortReference, 1));
                LinkedHashMap groupBy = new LinkedHashMap<>();
                for (Object card : listSorted) {
                    Integer order = ((BombCard) card).order;
                    Object group = groupBy.get(order);
                    if (group == null) {
                        group = GroupingUtils.putNewList(groupBy, order);
                    }
                    ((List) group).add(card);
                }
                ArrayList arrayList = new ArrayList<>();
                // A single order with four or more cards is a star bomb whose star count is the
                // number of cards.
                if (groupBy.size() == 1 && listSorted.size() >= 4) {
                    arrayList.add(new BombPlay(listSorted, new BombStars(listSorted.size()), ((BombCard) CollectionOps.first(listSorted)).order));
                }
                if (listSorted.size() == 1) {
                    arrayList.add(new BombPlay(listSorted, single, ((BombCard) CollectionOps.first(listSorted)).order));
                }
                if (listSorted.size() == 2 && groupBy.size() == 1) {
                    arrayList.add(new BombPlay(listSorted, pair, ((BombCard) CollectionOps.first(listSorted)).order));
                }
                // A single chain needs at least five cards, one per order, on consecutive orders
                // with the highest no more than 14. Example: orders 10 to 14 form a chain of 5 at
                // 14; orders 11 to 15 do not.
                if (listSorted.size() >= 5) {
                    boolean allSingles = true;
                    Collection groups = groupBy.values();
                    for (Object group : groups) {
                        if (((List) group).size() != 1) {
                            allSingles = false;
                            break;
                        }
                    }
                    if (allSingles && isConsecutive(CollectionOps.sorted(groupBy.keySet()))) {
                        // groupBy is non-empty here because there are at least five cards, so the
                        // 0 fallback is not reached.
                        Integer highest = (Integer) CollectionOps.maxOrNull(groupBy.keySet());
                        if ((highest != null ? highest.intValue() : 0) <= 14) {
                            SingleChain chain = new SingleChain(listSorted.size());
                            Iterator cardIterator = listSorted.iterator();
                            if (!cardIterator.hasNext()) {
                                throw new NoSuchElementException();
                            }
                            // The chain's rank is the highest card order.
                            int maxOrder = ((BombCard) cardIterator.next()).order;
                            while (cardIterator.hasNext()) {
                                int order = ((BombCard) cardIterator.next()).order;
                                if (maxOrder < order) {
                                    maxOrder = order;
                                }
                            }
                            arrayList.add(new BombPlay(listSorted, chain, maxOrder));
                        }
                    }
                }
                List orders = CollectionOps.sorted(groupBy.keySet());
                // A pair run needs two or more orders with exactly two cards each, on consecutive
                // orders; its rank is the highest order.
                if (orders.size() >= 2) {
                    boolean allPairs = true;
                    for (Object order : orders) {
                        List group = (List) groupBy.get(((Number) order).intValue());
                        if (group == null) {
                            group = EmptyItemList.INSTANCE;
                        }
                        if (group.size() != 2) {
                            allPairs = false;
                            break;
                        }
                    }
                    if (allPairs && isConsecutive(orders)) {
                        arrayList.add(new BombPlay(listSorted, new PairRun(orders.size()), ((Number) CollectionOps.last(orders)).intValue()));
                    }
                }
                // Every span whose orders each hold at least three cards yields a TripleChain
                // ranked by the span's last order; the other cards count as kickers. Example:
                // 9,9,9,10,10,10,5,6 gives TripleChain(2) at 10, while length 1 is rejected
                // because extra would be 5.
                for (int min = Math.min(11, listSorted.size() / 3); min > 0; min--) {
                    int extra = listSorted.size() - min * 3;
                    if (extra >= 0 && extra <= min * 2) {
                        for (int start = 16 - min; 4 < start; start--) {
                            List span = CollectionOps.toList(CommonUtils2.rangeUntil(start, start + min));
                            boolean allTriples = true;
                            for (Object order : span) {
                                List group = (List) groupBy.get(((Number) order).intValue());
                                if (group == null) {
                                    group = EmptyItemList.INSTANCE;
                                }
                                if (group.size() < 3) {
                                    allTriples = false;
                                    break;
                                }
                            }
                            if (allTriples) {
                                arrayList.add(new BombPlay(listSorted, new TripleChain(min), ((Number) CollectionOps.last(span)).intValue()));
                            }
                        }
                    }
                }
                // Keeps only the first play for each pattern-and-rank pair, which depends on
                // ValuePair equality inside the HashSet.
                HashSet hashSet = new HashSet<>();
                ArrayList arrayList3 = new ArrayList<>();
                combos = arrayList3;
                for (Object next : arrayList) {
                    BombPlay bombPlay = (BombPlay) next;
                    Integer rank = bombPlay.rank;
                    if (hashSet.add(new ValuePair(bombPlay.pattern, rank))) {
                        arrayList3.add(next);
                    }
                }
            }
        }
        ArrayList arrayList4 = new ArrayList<>();
        for (Object next2 : combos) {
            // Drops single chains unless allowChains is set; this applies to the results of both
            // branches.
            if (allowChains || !(((BombPlay) next2).pattern instanceof SingleChain)) {
                arrayList4.add(next2);
            }
        }
        return arrayList4;
    }

    /**
     * Lists every play the hand can make against previous, in sorted order. There are three
     * sources: generatePlays over the full hand; generatePlays again over the hand without bomb
     * orders, when any exist; and the enumerateCombos readings of the whole hand that beat
     * previous. Duplicates are removed by cards, pattern and rank. Plays that break up a group of
     * four or more are then filtered out unless they use as many cards as the hand.
     */
    public final List findPlays(List hand, BombPlay previous, boolean allowChains) {
        LinkedHashMap groupBy = new LinkedHashMap<>();
        for (Object card : hand) {
            Integer order = ((BombCard) card).order;
            Object group = groupBy.get(order);
            if (group == null) {
                group = GroupingUtils.putNewList(groupBy, order);
            }
            ((List) group).add(card);
        }
        LinkedHashMap bombGroups = new LinkedHashMap<>();
        for (Map.Entry entry : (Set<Map.Entry>) groupBy.entrySet()) {
            if (((List) entry.getValue()).size() >= 4) {
                bombGroups.put(entry.getKey(), entry.getValue());
            }
        }
        // The orders with four or more cards; both the final filter and the sorting lambda use
        // them.
        Set keySet = bombGroups.keySet();
        ArrayList filterNot = new ArrayList<>();
        for (Object card : hand) {
            if (!keySet.contains(((BombCard) card).order)) {
                filterNot.add(card);
            }
        }
        ArrayList generatePlays = generatePlays(hand, previous, allowChains);
        List none = EmptyItemList.INSTANCE;
        // When no order holds four cards, the second list is the empty list and only the first
        // pass counts.
        ArrayList allGenerated = CollectionOps.plus(generatePlays, keySet.isEmpty() ? none : generatePlays(filterNot, previous, allowChains));
        // Every enumerateCombos reading uses the whole hand and ignores previous, so canBeat is
        // applied to it here.
        ArrayList enumerateCombos = enumerateCombos(hand, allowChains);
        ArrayList arrayList = new ArrayList<>();
        for (Object next : enumerateCombos) {
            BombPlay bombPlay2 = (BombPlay) next;
            if (previous != null && !canBeat(bombPlay2, previous)) {
                continue;
            }
            arrayList.add(next);
        }
        ArrayList plus = CollectionOps.plus(allGenerated, arrayList);
        HashSet hashSet = new HashSet<>();
        ArrayList arrayList2 = new ArrayList<>();
        for (Object next2 : plus) {
            BombPlay bombPlay3 = (BombPlay) next2;
            Iterable cards = bombPlay3.cards;
            ArrayList cardIds = new ArrayList<>(SizeUtils.collectionSizeOrDefault(cards));
            for (BombCard card : (Iterable<BombCard>) cards) {
                cardIds.add(card.cardId);
            }
            // The key joins the sorted card ids with "|", then appends the pattern's string form
            // and the rank; the first play with each key survives. Example: the same three cards
            // reached twice as the same triple collapse to one entry.
            if (hashSet.add(CollectionOps.joinToString(CollectionOps.sorted(cardIds), "|", null, null, null, 62) + "|" + bombPlay3.pattern + "|" + bombPlay3.rank)) {
                arrayList2.add(next2);
            }
        }
        ArrayList arrayList3 = new ArrayList<>();
        finalPlays:
        for (Object next3 : arrayList2) {
            BombPlay bombPlay4 = (BombPlay) next3;
            BombType pattern = bombPlay4.pattern;
            List cards = bombPlay4.cards;
            // A play with as many cards as the hand skips the bomb checks below.
            if (cards.size() != hand.size()) {
                // A non-star play that touches a bomb order is dropped.
                if (!(pattern instanceof BombStars)) {
                    for (Object card : cards) {
                        if (keySet.contains(((BombCard) card).order)) {
                            continue finalPlays;
                        }
                    }
                } else if (!bombPlay4.isBomb()) {
                    // When order 16 itself holds four or more cards, a star play whose isBomb is
                    // false may not borrow any joker.
                    if (keySet.contains(16)) {
                        for (Object card : cards) {
                            if (((BombCard) card).isBigJoker()) {
                                continue finalPlays;
                            }
                        }
                    }
                    int jokers = 0;
                    if (!cards.isEmpty()) {
                        Iterator cardIterator = cards.iterator();
                        while (cardIterator.hasNext()) {
                            if (((BombCard) cardIterator.next()).isBigJoker() && ++jokers < 0) {
                                CollectionUtilsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // As in choosePlay, a star play must use the whole natural group at its rank.
                    // Example: with five 9s and a joker, four 9s plus the joker use 4 naturals,
                    // not 5, and are dropped.
                    int naturalCards = ((BombStars) pattern).stars - jokers;
                    List group = (List) groupBy.get(bombPlay4.rank);
                    if (group == null) {
                        group = none;
                    }
                    if (naturalCards != group.size()) {
                        continue;
                    }
                }
            }
            arrayList3.add(next3);
        }
        // The sort uses a chain of comparators built from lambdas that capture the hand, the bomb
        // orders and previous.
        CapturingLambda handAware = new CapturingLambda(hand, keySet, 3);
        WrappingComparator first = new WrappingComparator(6, handAware);
        WrappingComparator second = new WrappingComparator(7, first);
        CapturingLambda previousAware = new CapturingLambda(second, previous, 4);
        WrappingComparator third = new WrappingComparator(8, previousAware);
        WrappingComparator fourth = new WrappingComparator(9, third);
        return CollectionOps.sortedWith(arrayList3, new WrappingComparator(10, fourth));
    }

    /**
     * Generates candidate plays from hand. Plays must beat bombPlay when it is non-null, and
     * single chains are dropped unless z is true. With jokers present, target shapes are filled
     * through pickCardsForRanks and each one passes through addCombo, which applies canBeat.
     * Without jokers, plays are built from the actual groups and runs of orders, classified with
     * firstCombo or built directly, deduplicated, and filtered with canBeat at the end.
     */
    public final ArrayList generatePlays(List hand, BombPlay bombPlay, boolean z) {
        List none = EmptyItemList.INSTANCE;
        BombCombos instance = INSTANCE;
        ArrayList arrayList;
        boolean hasJoker = false;
        Iterator it = hand.iterator();
        while (it.hasNext()) {
            if (((BombCard) it.next()).isBigJoker()) {
                hasJoker = true;
                break;
            }
        }
        if (hasJoker) {
            // The jokers are split off and sorted with cardSort; pickCardsForRanks then takes them
            // from the front of this list.
            ArrayList filter = new ArrayList<>();
            for (Object card : hand) {
                if (((BombCard) card).isBigJoker()) {
                    filter.add(card);
                }
            }
            CardComparator sortReference = new CardComparator(2, this, BombCombos.class, "cardSort",
                    "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                    10);
            List sortedWith = CollectionOps.sortedWith(filter, new ComparatorDispatch(sortReference, 11));
            ArrayList arrayList3 = new ArrayList<>();
            for (Object next : hand) {
                if (!((BombCard) next).isBigJoker()) {
                    arrayList3.add(next);
                }
            }
            LinkedHashMap groupBy = new LinkedHashMap<>();
            for (Object card : arrayList3) {
                Integer order = ((BombCard) card).order;
                Object group = groupBy.get(order);
                if (group == null) {
                    group = GroupingUtils.putNewList(groupBy, order);
                }
                ((List) group).add(card);
            }
            arrayList = new ArrayList<>();
            // All four jokers together form the four-star bomb at rank 16.
            if (sortedWith.size() == 4) {
                addCombo(bombPlay, arrayList, sortedWith, new BombStars(4), 16);
            }
            SingleType single = SingleType.INSTANCE;
            // Each joker on its own is offered as a single at rank 16.
            for (Object joker : sortedWith) {
                addCombo(bombPlay, arrayList, CommonUtils2.singletonListOf((BombCard) joker), single, 16);
            }
            // Single chains of 5 to 10 orders, starting from 5 up to 15 - i. Each takes one card
            // per order, with jokers filling the gaps, and is ranked by its last order.
            for (int i = 5; i < 11; i++) {
                int i2 = 15 - i;
                for (int i3 = 5; i3 <= i2; i3++) {
                    List orders = CollectionOps.toList(CommonUtils2.rangeUntil(i3, i3 + i));
                    ArrayList pickCardsForRanks = pickCardsForRanks(1, groupBy, sortedWith, orders);
                    if (pickCardsForRanks != null) {
                        addCombo(bombPlay, arrayList, pickCardsForRanks, new SingleChain(i), ((Number) CollectionOps.last(orders)).intValue());
                    }
                }
            }
            // For each order 5 to 15: one natural single, a pair, and star bombs from four up to
            // the joker count plus the group size, with jokers filling any shortfall. Example:
            // three 8s and two jokers give bombs of four and five stars at 8.
            for (int i4 = 5; i4 < 16; i4++) {
                List sameOrder = (List) groupBy.get(i4);
                if (sameOrder != null) {
                    // The single is the first card of the group in hand order, not in cardSort
                    // order.
                    BombCard bombCard2 = (BombCard) CollectionOps.firstOrNull(sameOrder);
                    if (bombCard2 != null) {
                        addCombo(bombPlay, arrayList, CommonUtils2.singletonListOf(bombCard2), single, i4);
                    }
                }
                ArrayList pickCardsForRanks2 = pickCardsForRanks(2, groupBy, sortedWith, CommonUtils2.singletonListOf(i4));
                if (pickCardsForRanks2 != null) {
                    addCombo(bombPlay, arrayList, pickCardsForRanks2, PairType.INSTANCE, i4);
                }
                List group = (List) groupBy.get(i4);
                if (group == null) {
                    group = none;
                }
                int size = group.size();
                int maxStars = sortedWith.size() + size;
                for (int i6 = 4; i6 <= maxStars; i6++) {
                    ArrayList pickCardsForRanks3 = pickCardsForRanks(i6, groupBy, sortedWith, CommonUtils2.singletonListOf(i4));
                    if (pickCardsForRanks3 != null) {
                        addCombo(bombPlay, arrayList, pickCardsForRanks3, new BombStars(i6), i4);
                    }
                }
            }
            // Runs of 1 to 11 orders, starting from 5 up to 16 - length. Pair runs are tried from
            // two orders upward; triple chains are tried at every length, so a lone triple becomes
            // TripleChain(1).
            for (int i7 = 1; i7 < 12; i7++) {
                int i8 = 16 - i7;
                for (int i9 = 5; i9 <= i8; i9++) {
                    List orders = CollectionOps.toList(CommonUtils2.rangeUntil(i9, i9 + i7));
                    if (i7 >= 2) {
                        ArrayList pickCardsForRanks4 = pickCardsForRanks(2, groupBy, sortedWith, orders);
                        if (pickCardsForRanks4 != null) {
                            addCombo(bombPlay, arrayList, pickCardsForRanks4, new PairRun(i7), ((Number) CollectionOps.last(orders)).intValue());
                        }
                    }
                    ArrayList pickCardsForRanks5 = pickCardsForRanks(3, groupBy, sortedWith, orders);
                    if (pickCardsForRanks5 != null) {
                        // The kicker pool is every hand card whose id is not among the picked
                        // triples, including any unused jokers; it is sorted highest order first.
                        ArrayList usedIds = new ArrayList<>(SizeUtils.collectionSizeOrDefault(pickCardsForRanks5));
                        for (BombCard card : (ArrayList<BombCard>) pickCardsForRanks5) {
                            usedIds.add(card.cardId);
                        }
                        Set used = CollectionOps.toSet(usedIds);
                        ArrayList excluded = new ArrayList<>();
                        for (Object card : hand) {
                            if (!used.contains(((BombCard) card).cardId)) {
                                excluded.add(card);
                            }
                        }
                        CardComparator reverseReference = new CardComparator(2, instance, BombCombos.class, "reverseSortCards",
                                "reverseSortCards(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                                7);
                        List sortedWith2 = CollectionOps.sortedWith(excluded, new ComparatorDispatch(reverseReference, 2));
                        // Adds the bare triples, then each kicker count from one up to two per
                        // triple, limited by the pool size. Example: a two-triple chain with six
                        // spare cards yields five plays, with 0 to 4 kickers.
                        int maxKickers = Math.min(i7 * 2, sortedWith2.size());
                        for (int i10 = 0; i10 <= maxKickers; i10++) {
                            addCombo(bombPlay, arrayList, CollectionOps.plus(pickCardsForRanks5, CollectionOps.take(sortedWith2, i10)), new TripleChain(i7),
                                    ((Number) CollectionOps.last(orders)).intValue());
                        }
                    }
                }
            }
        } else {
            // Without jokers, the hand is grouped by order and the orders are walked in ascending
            // order.
            LinkedHashMap groupBy3 = new LinkedHashMap<>();
            for (Object card : hand) {
                Integer order = ((BombCard) card).order;
                Object group = groupBy3.get(order);
                if (group == null) {
                    group = GroupingUtils.putNewList(groupBy3, order);
                }
                ((List) group).add(card);
            }
            ArrayList found = new ArrayList<>();
            Iterator orderIterator = CollectionOps.sorted(groupBy3.keySet()).iterator();
            while (orderIterator.hasNext()) {
                int intValue = ((Number) orderIterator.next()).intValue();
                List group = (List) groupBy3.get(intValue);
                List sameOrder = group == null ? none : group;
                CardComparator sortReference = new CardComparator(2, instance, BombCombos.class, "cardSort",
                        "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                        1);
                List sortedWith2 = CollectionOps.sortedWith(sameOrder, new ComparatorDispatch(sortReference, 8));
                // The lowest card of the order by cardSort is offered as a single, and the two
                // lowest as a pair; firstCombo classifies each.
                BombPlay firstCombo = instance.firstCombo(CollectionOps.take(sortedWith2, 1));
                if (firstCombo != null) {
                    found.add(firstCombo);
                }
                if (sortedWith2.size() >= 2) {
                    BombPlay firstCombo2 = instance.firstCombo(CollectionOps.take(sortedWith2, 2));
                    if (firstCombo2 != null) {
                        found.add(firstCombo2);
                    }
                }
                // A triple takes the three lowest cards of the order, then adds zero, one or two
                // kickers taken from the highest cards of the other orders.
                if (sortedWith2.size() >= 3) {
                    List take = CollectionOps.take(sortedWith2, 3);
                    ArrayList others = new ArrayList<>();
                    for (Object card : hand) {
                        if (((BombCard) card).order != intValue) {
                            others.add(card);
                        }
                    }
                    CardComparator reverseReference = new CardComparator(2, instance, BombCombos.class, "reverseSortCards",
                            "reverseSortCards(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                            0);
                    List sortedWith3 = CollectionOps.sortedWith(others, new ComparatorDispatch(reverseReference, 9));
                    BombPlay firstCombo3 = instance.firstCombo(take);
                    if (firstCombo3 != null) {
                        found.add(firstCombo3);
                    }
                    BombCard bombCard3 = (BombCard) CollectionOps.firstOrNull(sortedWith3);
                    if (bombCard3 != null) {
                        BombPlay firstCombo4 = instance.firstCombo(CollectionOps.plusElement(take, bombCard3));
                        if (firstCombo4 != null) {
                            found.add(firstCombo4);
                        }
                    }
                    if (sortedWith3.size() >= 2) {
                        BombPlay firstCombo5 = instance.firstCombo(CollectionOps.plus(take, CollectionOps.take(sortedWith3, 2)));
                        if (firstCombo5 != null) {
                            found.add(firstCombo5);
                        }
                    }
                }
                // Each size from four up to the whole group is offered as a star reading through
                // firstCombo. Example: five 6s give readings of four and of five.
                if (sortedWith2.size() >= 4) {
                    int size3 = sortedWith2.size();
                    for (int i11 = 4; i11 <= size3; i11++) {
                        BombPlay firstCombo6 = instance.firstCombo(CollectionOps.take(sortedWith2, i11));
                        if (firstCombo6 != null) {
                            found.add(firstCombo6);
                        }
                    }
                }
            }
            // Single chains come from runs of consecutive orders that are five or more long; every
            // window of five or more orders takes one card per order.
            Iterable singleRuns = splitConsecutiveRuns(CollectionOps.sorted(groupBy3.keySet()));
            ArrayList longRuns = new ArrayList<>();
            for (Object run : singleRuns) {
                if (((List) run).size() >= 5) {
                    longRuns.add(run);
                }
            }
            for (List list2 : (ArrayList<List>) longRuns) {
                int size = list2.size();
                for (int i12 = 5; i12 <= size; i12++) {
                    int lastStart = list2.size() - i12;
                    for (int i13 = 0; i13 <= lastStart; i13++) {
                        List sequence = list2.subList(i13, i13 + i12);
                        ArrayList chainCards = new ArrayList<>();
                        Iterator sequenceIterator = sequence.iterator();
                        while (sequenceIterator.hasNext()) {
                            List group = (List) groupBy3.get(((Number) sequenceIterator.next()).intValue());
                            if (group == null) {
                                group = none;
                            }
                            MutableCollectionUtils.addAll(CollectionOps.take(group, 1), chainCards);
                        }
                        // Windows ending above 14 are skipped. Example: a run from 10 to 15 yields
                        // only the chain from 10 to 14.
                        if (((Number) CollectionOps.last(sequence)).intValue() <= 14) {
                            found.add(new BombPlay(chainCards, new SingleChain(i12), ((Number) CollectionOps.last(sequence)).intValue()));
                        }
                    }
                }
            }
            // Pair runs use orders holding at least two cards. Each window of two or more
            // consecutive orders takes two cards per order and is classified through firstCombo.
            LinkedHashMap pairGroups = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) groupBy3.entrySet()) {
                if (((List) entry.getValue()).size() >= 2) {
                    pairGroups.put(entry.getKey(), entry.getValue());
                }
            }
            Iterable pairRuns = splitConsecutiveRuns(CollectionOps.sorted(pairGroups.keySet()));
            ArrayList longPairRuns = new ArrayList<>();
            for (Object run : pairRuns) {
                if (((List) run).size() >= 2) {
                    longPairRuns.add(run);
                }
            }
            for (List list3 : (ArrayList<List>) longPairRuns) {
                int size = list3.size();
                for (int i14 = 2; i14 <= size; i14++) {
                    int lastStart = list3.size() - i14;
                    for (int i15 = 0; i15 <= lastStart; i15++) {
                        Iterable sequence = list3.subList(i15, i15 + i14);
                        ArrayList runCards = new ArrayList<>();
                        for (Number number : (Iterable<Number>) sequence) {
                            List group = (List) groupBy3.get(number.intValue());
                            if (group == null) {
                                group = none;
                            }
                            MutableCollectionUtils.addAll(CollectionOps.take(group, 2), runCards);
                        }
                        BombPlay firstCombo7 = instance.firstCombo(runCards);
                        if (firstCombo7 != null) {
                            found.add(firstCombo7);
                        }
                    }
                }
            }
            // Triple chains use orders with three or more cards, over windows of two or more
            // orders. Kickers come from cards whose order lies outside the window, highest first,
            // from zero up to two per triple while enough remain.
            LinkedHashMap tripleGroups = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) groupBy3.entrySet()) {
                if (((List) entry.getValue()).size() >= 3) {
                    tripleGroups.put(entry.getKey(), entry.getValue());
                }
            }
            Iterable tripleRuns = splitConsecutiveRuns(CollectionOps.sorted(tripleGroups.keySet()));
            ArrayList longTripleRuns = new ArrayList<>();
            for (Object run : tripleRuns) {
                if (((List) run).size() >= 2) {
                    longTripleRuns.add(run);
                }
            }
            for (List list4 : (ArrayList<List>) longTripleRuns) {
                int size = list4.size();
                for (int i16 = 2; i16 <= size; i16++) {
                    int lastStart = list4.size() - i16;
                    for (int i17 = 0; i17 <= lastStart; i17++) {
                        List subList = list4.subList(i17, i17 + i16);
                        ArrayList flatMap = new ArrayList<>();
                        Iterator sequenceIterator = subList.iterator();
                        while (sequenceIterator.hasNext()) {
                            List group = (List) groupBy3.get(((Number) sequenceIterator.next()).intValue());
                            if (group == null) {
                                group = none;
                            }
                            MutableCollectionUtils.addAll(CollectionOps.take(group, 3), flatMap);
                        }
                        ArrayList others = new ArrayList<>();
                        for (Object card : hand) {
                            if (!subList.contains(((BombCard) card).order)) {
                                others.add(card);
                            }
                        }
                        CardComparator reverseReference = new CardComparator(2, instance, BombCombos.class, "reverseSortCards",
                                "reverseSortCards(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                                2);
                        List sortedWith4 = CollectionOps.sortedWith(others, new ComparatorDispatch(reverseReference, 10));
                        int maxKickers = i16 * 2;
                        for (int i18 = 0; i18 <= maxKickers; i18++) {
                            if (sortedWith4.size() >= i18) {
                                found.add(new BombPlay(CollectionOps.plus(flatMap, CollectionOps.take(sortedWith4, i18)), new TripleChain(i16),
                                        ((Number) CollectionOps.last(subList)).intValue()));
                            }
                        }
                    }
                }
            }
            // Removes duplicates with the same card-id, pattern and rank key that findPlays uses,
            // keeping the first play for each key.
            HashSet hashSet = new HashSet<>();
            ArrayList arrayList5 = new ArrayList<>();
            for (Object next2 : found) {
                BombPlay bombPlay3 = (BombPlay) next2;
                Iterable cards = bombPlay3.cards;
                ArrayList cardIds = new ArrayList<>(SizeUtils.collectionSizeOrDefault(cards));
                for (BombCard card : (Iterable<BombCard>) cards) {
                    cardIds.add(card.cardId);
                }
                if (hashSet.add(CollectionOps.joinToString(CollectionOps.sorted(cardIds), "|", null, null, null, 62) + "|" + bombPlay3.pattern + "|" + bombPlay3.rank)) {
                    arrayList5.add(next2);
                }
            }
            // Only this branch applies canBeat here, because the joker branch checked each play in
            // addCombo.
            if (bombPlay != null) {
                ArrayList arrayList6 = new ArrayList<>();
                for (Object next3 : arrayList5) {
                    if (canBeat((BombPlay) next3, bombPlay)) {
                        arrayList6.add(next3);
                    }
                }
                arrayList = arrayList6;
            } else {
                arrayList = arrayList5;
            }
        }
        // Drops single chains when z is false, for both branches.
        ArrayList arrayList7 = new ArrayList<>();
        for (Object next4 : arrayList) {
            if (!z && ((BombPlay) next4).pattern instanceof SingleChain) {
                continue;
            }
            arrayList7.add(next4);
        }
        return arrayList7;
    }
}
