/*
 * Runs one two-seat, card-shedding round. The constructor builds a 45-card deck and shuffles it
 * from the seed string, then splits it into three hands of 15, sets one hand aside, deals the
 * other two to HUMAN and OPPONENT and picks the opening seat. applyAction validates each play or
 * pass through the engine, then updates hands, discards, the action log and the bomb bonus, and
 * replaces the match state with a copy. hasOpeningTriple and hasLegalMove read that state to
 * decide whether the first play must hold 3♠ and whether passing is allowed. getHint scores every
 * playable combination as a bitmask over the human hand and caches the ranking until the state
 * changes; buildView packages everything for display.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class GameRoom {
    public final String roomId;

    /**
     * Both the deck shuffle and the choice of which hand is set aside are derived from this
     * string, so the same seed always produces the same deal.
     */
    public final String seed;

    public final GameConfig config;

    /**
     * The constructor always sets this to null, so the choice of the set-aside hand falls back to
     * a Random seeded with seed.hashCode().
     */
    public final Random random;

    public final Seat2 startSeat;

    public final TypedWrapper engine;

    /**
     * Maps each seat to its live hand list; applyAction removes played cards from these lists in
     * place, and an empty list means that seat has won.
     */
    public final LinkedHashMap handsBySeat;

    /**
     * After construction this holds the 15 cards of the third hand, the one not dealt to either
     * seat.
     */
    public final ArrayList playedCards;

    /**
     * Human-readable log lines; it starts with the setup lines from the initial state, and
     * applyAction appends one line per play or pass.
     */
    public final ArrayList actionLog;

    /**
     * Cards each seat has played this round; an empty list for the loser at settlement triggers
     * the fixed 30-point charge.
     */
    public final LinkedHashMap discardsBySeat;

    /**
     * Ranked list of suggested card lists built by getHint, reused until the match state changes;
     * it starts as the empty list.
     */
    public Object cachedHint;

    public RunFastMatchState state;

    /**
     * The state the cached hint was computed for; comparing it by value with the current state
     * decides whether getHint must recompute.
     */
    public RunFastMatchState lastHintState;

    /**
     * Reset to 0 whenever getHint recomputes.
     */
    public int hintIndex;

    /**
     * Counts every bomb played this round and is reported in the RoundResult.
     */
    public int bombsPlayed;

    /**
     * Running bomb bonus, moved by plus or minus 10 each time a pending bomb is settled; the round
     * settlement itself goes only into RoundResult.finalScore.
     */
    public int score;

    /**
     * Seat whose bomb is awaiting settlement; it is cleared when the other seat passes or the
     * round ends, and a later bomb overwrites it.
     */
    public Seat2 pendingBombSeat;

    /**
     * defaultsMask selects defaults: bit 4 replaces config and bit 32 drops startSeat. The body
     * runs the whole deal, so when construction returns, hands, the set-aside hand, logs and state
     * are all ready.
     */
    public GameRoom(String roomId, String seed, GameConfig config, Seat2 startSeat, int defaultsMask) {
        // With bit 4 set, the passed config is ignored in favour of new GameConfig(0, 31, false).
        GameConfig resolvedConfig = (defaultsMask & 4) != 0 ? new GameConfig(0, 31, false) : config;
        // With bit 32 set, the start seat is left null, so the opening seat is chosen by the rules
        // further down.
        Seat2 resolvedStartSeat = (defaultsMask & 32) != 0 ? null : startSeat;

        GameUtils.checkParameterNotNull(roomId, "roomId");
        GameUtils.checkParameterNotNull(seed, "seed");
        GameUtils.checkParameterNotNull(resolvedConfig, "config");
        this.roomId = roomId;
        this.seed = seed;
        this.config = resolvedConfig;
        this.random = null;
        this.startSeat = resolvedStartSeat;
        this.engine = new TypedWrapper(this.config);
        this.handsBySeat = new LinkedHashMap();
        this.playedCards = new ArrayList();
        this.actionLog = new ArrayList();
        // Both seats get an empty discard list up front, so later MapUtil.getValue lookups on
        // discardsBySeat always find an entry.
        Pair[] pairArr = new Pair[2];
        Seat2 humanSeat = Seat2.HUMAN;
        pairArr[0] = new Pair(humanSeat, new ArrayList());
        Seat2 opponentSeat = Seat2.OPPONENT;
        pairArr[1] = new Pair(opponentSeat, new ArrayList());
        int initialCapacity = MapSizing.capacityFor(2);
        LinkedHashMap discardsMap = new LinkedHashMap(initialCapacity);
        MapUtil.putPairs(discardsMap, pairArr);
        this.discardsBySeat = discardsMap;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.cachedHint = emptyList;
        PlayState playState = PlayState.WAITING_FOR_PLAY;
        // Placeholder state used only until the deal below finishes; it is then replaced through
        // RunFastMatchState.copy.
        this.state = new RunFastMatchState(playState, humanSeat, null, true, 15, 15, 15, null, "正在发牌…", emptyList);
        // Builds the deck rank by rank in Rank.ALL order, and within each rank in CardFace.ALL
        // order, before any shuffling.
        List deck = new ArrayList();
        Iterator rankIterator = Rank.ALL.iterator();
        while (rankIterator.hasNext()) {
            Rank rank = (Rank) rankIterator.next();
            List rankCards = new ArrayList();
            Iterator suitIterator = CardFace.ALL.iterator();
            while (suitIterator.hasNext()) {
                CardFace suit = (CardFace) suitIterator.next();
                RunFastCard cardTmp;
                // Only the spade two and spade ace stay in the deck. The king of clubs is always
                // dropped. Any change to these exclusions must still leave
                // exactly 45 cards, or the check below throws.
                if ((rank == Rank.TWO && suit != CardFace.SPADE) || (rank == Rank.ACE && suit != CardFace.SPADE) || (rank == Rank.KING && suit == CardFace.CLUB)) {
                    // A null card marks an excluded face and is skipped when the rank's cards are
                    // collected.
                    cardTmp = null;
                } else {
                    String symbol = suit.symbol;
                    String lowerCase = rank.label.toLowerCase(Locale.ROOT);
                    GameUtils.checkNotNullExpression(lowerCase, "toLowerCase(...)");
                    // Ids are built from the suit symbol and the lower-cased rank label; the
                    // duplicate check below relies on these ids being unique.
                    String id = symbol + "-" + lowerCase;
                    cardTmp = new RunFastCard(id, suit, rank);
                }
                if (cardTmp != null) {
                    rankCards.add(cardTmp);
                }
            }
            CollectionUtils.addAllTo(rankCards, deck);
        }
        String seedStr = this.seed;
        GameUtils.checkParameterNotNull(seedStr, "seed");
        // The shuffle runs on a copy, so the ordered deck list is not touched.
        List<RunFastCard> shuffled = Lists.copyOf(deck);
        // 64-bit FNV-1a hash of the seed drives a deterministic shuffle
        long seedNum = -3750763034362895579L;
        // Each UTF-16 char, rather than each byte, is XORed in and then multiplied by the FNV
        // prime; the result is only a seed, so it may wrap to a negative long.
        for (int idx = 0; idx < seedStr.length(); idx++) {
            seedNum = (seedNum ^ seedStr.charAt(idx)) * 1099511628211L;
        }
        Random seededRandom = new Random(seedNum);
        // Fisher–Yates from the last index down to 1: with 45 cards the first step swaps index 44
        // with a random index in 0..44, and each later step narrows the range by one.
        for (int size = CollectionUtilsKt.lastIndex(shuffled); size > 0; size--) {
            int otherIndex = seededRandom.nextInt(size + 1);
            RunFastCard temp = shuffled.get(size);
            shuffled.set(size, shuffled.get(otherIndex));
            shuffled.set(otherIndex, temp);
        }
        TypedWrapper engineTypedWrapper = this.engine;
        engineTypedWrapper.getClass();
        // The exclusions above must leave exactly 45 cards, three hands of 15; any other count
        // aborts construction.
        if (shuffled.size() != 45) {
            throw new IllegalArgumentException("湖南跑得快双人十五张必须使用45张牌");
        }
        // Keeps only the first card for each id; if any id repeats, the deduplicated list is
        // shorter than 45 and construction fails. The split below still uses shuffled, which is
        // identical whenever this check passes.
        HashSet<String> seenIds = new HashSet<>();
        List<RunFastCard> duplicateFreeShuffled = new ArrayList();
        for (RunFastCard card : shuffled) {
            if (seenIds.add(card.id)) {
                duplicateFreeShuffled.add(card);
            }
        }
        if (duplicateFreeShuffled.size() != 45) {
            throw new IllegalArgumentException("牌库存在重复卡牌");
        }
        // Cuts the shuffled deck into consecutive 15-card lists: indices 0–14, 15–29 and 30–44.
        List<List<RunFastCard>> threeHands = Lists.partition(15, shuffled);
        boolean allHandsFull = true;
        for (List<RunFastCard> partHand : threeHands) {
            if (partHand.size() != 15) {
                allHandsFull = false;
                break;
            }
        }
        if (threeHands.size() != 3 || !allHandsFull) {
            throw new IllegalArgumentException("三手牌必须各有15张");
        }

        // Since random is null, this Random comes from seed.hashCode(); it is separate from the
        // FNV-seeded shuffle but equally reproducible.
        Random rand = this.random;
        if (rand == null) {
            long hashSeed = this.seed.hashCode();
            rand = new Random(hashSeed);
        }

        IntRange indices = CollectionUtilsKt.indices(threeHands);

        // Without the 3♠ opening rule, the hand holding 3♠ may not be the hidden one
        List candidates = new ArrayList();
        Iterator indexIterator = indices.iterator();
        while (indexIterator.hasNext()) {
            Object nextIndex = indexIterator.next();
            boolean holdsThreeSpade = false;
            if (!this.config.tripleSpadeOpening) {
                for (RunFastCard element : threeHands.get(((Number) nextIndex).intValue())) {
                    if (element.rank == Rank.THREE && element.suit == CardFace.SPADE) {
                        holdsThreeSpade = true;
                        break;
                    }
                }
            }
            if (!holdsThreeSpade) {
                candidates.add(nextIndex);
            }
        }
        // Card ids are unique, so at most one hand holds 3♠. At most one index is therefore
        // filtered out, and nextInt always gets a bound of at least 2.
        int firstHand = ((Number) candidates.get(rand.nextInt(candidates.size()))).intValue();
        // The chosen hand's cards go into playedCards and stay out of play for the round.
        ArrayList hiddenCards = this.playedCards;
        Iterator hiddenIterator = ((Iterable) threeHands.get(firstHand)).iterator();
        while (true) {
            if (!hiddenIterator.hasNext()) {
                break;
            }
            hiddenCards.add((RunFastCard) hiddenIterator.next());
        }

        // Collects the two hands that were not set aside, keeping their partition order.
        ArrayList otherHands = new ArrayList();
        int handIndex = 0;
        for (List<RunFastCard> partsItem : threeHands) {
            if (handIndex != firstHand) {
                otherHands.add(partsItem);
            }
            handIndex++;
        }

        // This single coin flip decides both how the two remaining hands are ordered and, when no
        // other rule applies, who opens.
        boolean shuffledOrder = rand.nextBoolean();
        // handA and handB use the in-order and reversed copy helpers in swapped roles, so they
        // never take the same ordering from the same flip.
        List<RunFastCard> handA = (List) (shuffledOrder ?
                Lists.copyInOrder(otherHands) :
                Lists.copyReversed(otherHands));
        List<RunFastCard> handB = (List) (shuffledOrder ?
                Lists.copyReversed(otherHands) :
                Lists.copyInOrder(otherHands));

        Seat2 humanSeatV = Seat2.HUMAN;
        Seat2 opponentSeatV = Seat2.OPPONENT;

        this.handsBySeat.put(humanSeatV, Lists.copyOf(CommonUtils2.takeFirstItems(handA)));
        this.handsBySeat.put(opponentSeatV, Lists.copyOf(CommonUtils2.takeFirstItems(handB)));

        // Stays null when 3♠ is in the set-aside hand; that is possible under the opening rule,
        // because the candidate filter only applies without it.
        Seat2 threeSpadeSeat = null;
        if (CommonUtils2.hasThreeSpade(handA)) {
            threeSpadeSeat = humanSeatV;
        } else if (CommonUtils2.hasThreeSpade(handB)) {
            threeSpadeSeat = opponentSeatV;
        }

        // Precedence: an explicit start seat, then the 3♠ holder under the opening rule, then the
        // coin flip. Example: no start seat, the rule is on and 3♠ is set aside, so a true flip
        // makes HUMAN open.
        Seat2 opening = this.startSeat;
        if (opening == null) {
            opening = this.config.tripleSpadeOpening ? threeSpadeSeat : null;
            if (opening == null) {
                opening = shuffledOrder ? humanSeatV : opponentSeatV;
            }
        }

        // The 3♠ wording is used only when the opener really came from the 3♠ rule; every other
        // route gets the plain "who plays first" message.
        String logStr = this.config.tripleSpadeOpening && this.startSeat == null && threeSpadeSeat != null
                ? (opening == humanSeatV ? "你持有3♠，首局由你先出" : "对手持有3♠，首局由对手先出")
                : (opening == humanSeatV ? "本局由你先出" : "本局由对手先出");

        // Seeds the real state with the opening seat, both dealt hand sizes, the opening message
        // and three setup lines; the trailing 197 is passed through to copy unchanged.
        RunFastMatchState newState = RunFastMatchState.copy(
                this.state,
                null,
                opening,
                null,
                !this.config.tripleSpadeOpening || this.startSeat == null,
                ((List) MapUtil.getValue(this.handsBySeat, humanSeatV)).size(),
                ((List) MapUtil.getValue(this.handsBySeat, opponentSeatV)).size(),
                null,
                logStr,
                CollectionUtilsKt.listOf(new String[]{
                        "房间 " + this.roomId + " 已创建，种子 " + this.seed,
                        "45张牌已分为三手，每手15张",
                        "第三手已隐藏"
                }), 197);

        // Copies the setup lines into actionLog, so the log that buildView exposes starts with
        // them.
        CollectionUtils.addAllTo(
                newState.eventLog, this.actionLog
        );
        this.state = newState;
    }

    /**
     * True only when four conditions hold together: the 3♠ rule is on, no start seat was fixed,
     * the first play is still pending, and the player to move holds 3♠. This flag then reaches the
     * engine through RunFastPlayContext and also makes getHint keep only options that contain 3♠.
     */
    public final boolean hasOpeningTriple() {
        if (this.config.tripleSpadeOpening && this.startSeat == null && this.state.firstPlayPending) {
            List hand = (List) this.handsBySeat.get(this.state.currentPlayer);
            return hand != null && CommonUtils2.hasThreeSpade(hand);
        }
        return false;
    }

    /**
     * Decides whether the seat may pass. The engine first lists moves against the previous play;
     * each one is then checked again by validatePlay, which also gets the opponent's card count,
     * and the method returns true on the first move that passes.
     */
    public final boolean hasLegalMove(Seat2 seat) {
        List cards = (List) MapUtil.getValue(this.handsBySeat, seat);
        RunFastPlayContext ctx = new RunFastPlayContext(cards.size(), this.hasOpeningTriple());
        int opponentCount = ((List) MapUtil.getValue(this.handsBySeat, seat.opposite())).size();
        TypedWrapper typedWrapper5 = this.engine;
        RunFastPlayPattern prevPlay = this.state.previousPlay;
        // The play context carries the seat's hand size and the opening-triple flag, so the 3♠
        // obligation applies here as well.
        List<List<RunFastCard>> sortedMoves = typedWrapper5.sortedLegalMoves(cards, prevPlay, ctx);

        boolean found = false;
        for (List move : sortedMoves) {
            RunFastPlayPattern opponentPlay = this.state.previousPlay;
            if (this.engine.validatePlay(cards, move, opponentPlay, ctx, opponentCount).valid) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the card ids of the top-ranked suggestion for HUMAN, or an empty list. The full
     * ranking is rebuilt only when the state has changed since the last call, and stays cached in
     * cachedHint.
     */
    public final List getHint() {
        RunFastMatchState currentState = this.state;
        EmptyList emptyList = EmptyList.INSTANCE;
        // No hints after the round ends or while the opponent is to move.
        if (currentState.phase == PlayState.FINISHED || currentState.currentPlayer != Seat2.HUMAN) return emptyList;
        // Compares by value, not reference, so a state rebuilt with identical contents reuses the
        // cache.
        if (!GameUtils.valuesEqual(this.lastHintState, currentState)) {
            this.lastHintState = this.state;
            this.hintIndex = 0;
            List hand = (List) MapUtil.getValue(this.handsBySeat, Seat2.HUMAN);
            RunFastPlayPattern previousPlay = this.state.previousPlay;
            boolean hasOpeningTriple = this.hasOpeningTriple();
            int opponentCardsRemaining = this.state.opponentCardsRemaining;
            TypedWrapper hintEngine = this.engine;
            List cards = CommonUtils2.takeFirstItems(hand);

            Object result;
            // Combinations are int bitmasks with one bit per hand card, so the search runs only
            // for 1 to 15 cards; an empty or larger hand yields no hints.
            if (!cards.isEmpty() && cards.size() <= 15) {
                // Builds the all-cards mask 2^n − 1; for example, 15 cards give 32767 and 4 cards
                // give 15.
                int maxMask = 1;
                int cardCount = cards.size();

                for (int shift = 0; shift < cardCount; shift++) {
                    maxMask <<= 1;
                }
                maxMask = maxMask - 1;

                // Maps each card id to its bit position, in hand order, for the combination
                // search.
                List<Pair> pairs = new ArrayList(IterableUtils.sizeOf(cards));
                Iterator iterator = cards.iterator();
                int position = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    pairs.add(new Pair(((RunFastCard) next).id, Integer.valueOf(position)));
                    position++;
                }
                Map idToIndex = MapUtil.toMap(pairs);
                // The search context passes false for the opening obligation, so every combination
                // is enumerated; the 3♠ requirement is applied later, when the options are
                // filtered.
                RunFastPlayContext playContextHint = new RunFastPlayContext(cards.size(), false);

                // Card indices grouped by rank
                List<List> ranked = new ArrayList<>(IterableUtils.sizeOf(Rank.ALL));
                Iterator rankIterator = Rank.ALL.iterator();
                while (rankIterator.hasNext()) {
                    Rank rank = (Rank) rankIterator.next();
                    List rankIndices = new ArrayList();
                    Iterator indexIterator = CollectionUtilsKt.indices(cards).iterator();
                    while (indexIterator.hasNext()) {
                        Object index = indexIterator.next();
                        if (((RunFastCard) cards.get(((Number) index).intValue())).rank == rank) {
                            rankIndices.add(index);
                        }
                    }
                    ranked.add(rankIndices);
                }
                // Keeps only the ranks actually present, still in Rank.ALL order.
                List<List<?>> sorted = new ArrayList<>();
                for (List group : ranked) {
                    if (!group.isEmpty()) sorted.add(group);
                }
                List<Option> options = new ArrayList<>();
                AppUtils.searchCombinations(sorted, hintEngine, playContextHint,
                        options, idToIndex, cards, 0, emptyList);
                // One list per card position, filled by markCombination together with the unique
                // mask set; countMinSteps later reads these lists.
                List[] masksByCard = new List[cards.size()];
                for (int cardIndex = 0; cardIndex < cards.size(); ++cardIndex) {
                    masksByCard[cardIndex] = new ArrayList();
                }
                Set<Integer> unique = new LinkedHashSet<>();

                for (Option opt : options) {
                    RunFastPlayPattern pattern = opt.pattern;
                    // The flag is true for last-bare-triple and triple-with-single patterns; the
                    // two extra loops below always pass true.
                    AppUtils.markCombination(unique, masksByCard, opt.mask, pattern.type == PlayPattern.LAST_BARE_TRIPLE || pattern.isTripleWithSingle());
                }

                // Under hintEnabled, every 3-card subset of a rank is also marked. Example: four
                // 7s at indices 2, 3, 5 and 9 give four masks, the first being 4|8|32 = 44.
                if (((GameConfig) hintEngine.target).hintEnabled) {
                    // Every three cards of one rank as a bare triple
                    Iterator tripleRanks = CommonUtils.rankCrossIterator(Rank.ALL, Rank.ALL);
                    while (tripleRanks.hasNext()) {
                        Rank rank = (Rank) tripleRanks.next();
                        List sameRank = new ArrayList();
                        Iterator indexIterator = CollectionUtilsKt.indices(cards).iterator();
                        while (indexIterator.hasNext()) {
                            Object index = indexIterator.next();
                            if (((RunFastCard) cards.get(((Number) index).intValue())).rank == rank) {
                                sameRank.add(index);
                            }
                        }
                        if (sameRank.size() >= 3) {
                            // The bounds keep first < second < third, so each subset is produced
                            // once; ranks with fewer than three cards are skipped.
                            for (int first = 0; first < sameRank.size() - 2; first++) {
                                for (int second = first + 1; second < sameRank.size() - 1; second++) {
                                    for (int third = second + 1; third < sameRank.size(); third++) {
                                        AppUtils.markCombination(unique, masksByCard,
                                                1 << ((Number) sameRank.get(first)).intValue()
                                                | 1 << ((Number) sameRank.get(second)).intValue()
                                                | 1 << ((Number) sameRank.get(third)).intValue(), true);
                                    }
                                }
                            }
                        }
                    }
                }

                // Every triple together with one card of another rank
                Iterator kickerRanks = CommonUtils.rankCrossIterator(Rank.ALL, Rank.ALL);
                while (kickerRanks.hasNext()) {
                    Rank rank = (Rank) kickerRanks.next();
                    List sameRank = new ArrayList();
                    Iterator indexIterator = CollectionUtilsKt.indices(cards).iterator();
                    while (indexIterator.hasNext()) {
                        Object index = indexIterator.next();
                        if (((RunFastCard) cards.get(((Number) index).intValue())).rank == rank) {
                            sameRank.add(index);
                        }
                    }
                    if (sameRank.size() >= 3) {
                        for (int first = 0; first < sameRank.size() - 2; first++) {
                            for (int second = first + 1; second < sameRank.size() - 1; second++) {
                                for (int third = second + 1; third < sameRank.size(); third++) {
                                    // This mask is built the same way as in the bare-triple loop
                                    // above.
                                    int tripleMask = 1 << ((Number) sameRank.get(first)).intValue()
                                            | 1 << ((Number) sameRank.get(second)).intValue()
                                            | 1 << ((Number) sameRank.get(third)).intValue();
                                    List otherRank = new ArrayList();
                                    Iterator otherIterator = CollectionUtilsKt.indices(cards).iterator();
                                    while (otherIterator.hasNext()) {
                                        Object index = otherIterator.next();
                                        if (((RunFastCard) cards.get(((Number) index).intValue())).rank != rank) {
                                            otherRank.add(index);
                                        }
                                    }
                                    // Each card of any other rank is added as a kicker. Example:
                                    // the triple mask 44 with a kicker at index 0 gives 45; three
                                    // 7s among 15 cards produce 12 such masks.
                                    for (Object kicker : otherRank) {
                                        AppUtils.markCombination(unique, masksByCard, tripleMask | 1 << ((Number) kicker).intValue(), true);
                                    }
                                }
                            }
                        }
                    }
                }

                // The step map {0→0, 1→0} is passed as the starting table to countMinSteps.
                Pair[] stepPairs = new Pair[2];
                stepPairs[0] = new Pair(Integer.valueOf(0), Integer.valueOf(0));
                stepPairs[1] = new Pair(Integer.valueOf(1), Integer.valueOf(0));
                LinkedHashMap mapRank = new LinkedHashMap(MapSizing.capacityFor(2));
                MapUtil.putPairs(mapRank, stepPairs);

                // Per-rank counts for the whole hand; later keys are read as Numbers and compared
                // to rank values.
                LinkedHashMap handRankCounts = LobbyUtils.countGroups(new Converters(9, cards));
                // Run sets for the full hand with parameters (1,5), (2,2) and (3,2); each option's
                // remainder is compared against them.
                Set handStraights = AppUtils.collectRuns(handRankCounts, 1, 5);
                Set handPairRuns = AppUtils.collectRuns(handRankCounts, 2, 2);
                Set handTripleRuns = AppUtils.collectRuns(handRankCounts, 3, 2);

                Set<String> seenKeys = new LinkedHashSet<>();
                // Options are put in OptionComparator order first, so when duplicates occur, the
                // copy that comes first in this order is kept.
                Iterable sortedOptions = Lists.mapList(options, new OptionComparator(11));
                List<Option> playable = new ArrayList<>();
                for (Object item : sortedOptions) {
                    Option opt = (Option) item;
                    // An option survives only if it holds 3♠ whenever the opening obligation
                    // applies, and the engine accepts it against the previous play using the real
                    // opening flag and the opponent's count.
                    if ((!hasOpeningTriple || CommonUtils2.hasThreeSpade((List) opt.cards))
                            && hintEngine.validatePlay(cards, (List) opt.cards, previousPlay, new RunFastPlayContext(cards.size(), hasOpeningTriple), opponentCardsRemaining).valid) {
                        // The key joins the cards' mapped strings; different search paths that
                        // reach the same card set are counted once.
                        String key = Lists.joinToString((Iterable) opt.cards, ",", null, null, new StateMapper(2), 30);
                        if (seenKeys.add(key)) {
                            playable.add(opt);
                        }
                    }
                }

                // Each playable option gets an 8-entry score vector; ScoreComparator2 later orders
                // options by these vectors.
                List scoredList = new ArrayList(IterableUtils.sizeOf(playable));
                for (Option itX : playable) {
                    LinkedHashMap psMap = LobbyUtils.countGroups(new Converters(10, (List) itX.cards));
                    // Per-rank counts left in hand after playing the option; a rank the option
                    // does not touch keeps its full count.
                    LinkedHashMap optCountsM = new LinkedHashMap(MapSizing.capacityFor(handRankCounts.size()));
                    for (Object entryObj : handRankCounts.entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObj;
                        Object key = entry.getKey();
                        int rankValue = ((Number) entry.getKey()).intValue();
                        optCountsM.put(key,
                                ((Number) entry.getValue()).intValue()
                                - ((Number) psMap.getOrDefault(rankValue, 0)).intValue());
                    }

                    int mask = itX.mask;
                    // The flag is 1 only when the option uses every card; entry 0 stores it XOR 1,
                    // so a clearing play gets 0 there.
                    int clearScore = mask == maxMask ? 1 : 0;
                    int optScore = 0;
                    int bombScore = 0;
                    RunFastPlayPattern pattern = itX.pattern;
                    PlayPattern type = pattern.type;
                    // For each rank the option touches, totalInt is that rank's count in the whole
                    // hand.
                    for (Object entryObj : psMap.entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObj;
                        int entryKey = ((Number) entry.getKey()).intValue();
                        int entryValue = ((Number) entry.getValue()).intValue();
                        int totalInt = ((Number) MapUtil.getValue(handRankCounts, entryKey)).intValue();
                        int remain = totalInt - entryValue;
                        // A rank with 4 cards gives 1 when played as a bomb and 2 otherwise; max
                        // keeps the larger value across ranks.
                        if (totalInt == 4) {
                            bombScore = Math.max(bombScore, type == PlayPattern.BOMB ? 1 : 2);
                        } else if (totalInt == 3 && remain > 0) {
                            optScore += 14;
                        } else if (totalInt == 2 && remain == 1) {
                            optScore += 8;
                        }
                    }

                    // Each run shared between the full hand and the remainder adds 2, 5 or 8 by
                    // kind. A kind is skipped when the option is itself of the matching type.
                    if (type != PlayPattern.STRAIGHT) {
                        optScore += SetUtils.intersect(handStraights, AppUtils.collectRuns(optCountsM, 1, 5)).size() * 2;
                    }
                    if (type != PlayPattern.CONSECUTIVE_PAIRS) {
                        optScore += SetUtils.intersect(handPairRuns, AppUtils.collectRuns(optCountsM, 2, 2)).size() * 5;
                    }
                    if (type != PlayPattern.AIRPLANE) {
                        optScore += SetUtils.intersect(handTripleRuns, AppUtils.collectRuns(optCountsM, 3, 2)).size() * 8;
                    }

                    // The bomb penalty counts only when the opponent holds more than 2 cards and
                    // the previous play was not a bomb; otherwise it is 0.
                    int bmScore = opponentCardsRemaining > 2 && (previousPlay != null ? previousPlay.type : null) != PlayPattern.BOMB ? bombScore : 0;

                    List optionCards = (List) itX.cards;
                    Rank mainRank = pattern.mainRank;
                    // When following and the previous play's length equals the opponent's 1 or 2
                    // cards, this entry is −mainRank.value. When leading against at most 2 cards,
                    // an option no longer than that count gets 1, for example a pair against 2
                    // cards.
                    int leftScore = previousPlay != null && opponentCardsRemaining <= 2 && previousPlay.length == opponentCardsRemaining ? -mainRank.value
                            : previousPlay == null && opponentCardsRemaining <= 2 && optionCards.size() <= opponentCardsRemaining ? 1 : 0;

                    // Entries 5 and 6 swap by situation: leading gives (−size, rank value),
                    // following gives (rank value, −size).
                    int tempScore = previousPlay == null ? -optionCards.size() : mainRank.value;
                    int scoredResult = previousPlay == null ? mainRank.value : -optionCards.size();

                    Integer[] entryScore = new Integer[8];
                    entryScore[0] = clearScore ^ 1;
                    entryScore[1] = bmScore;
                    entryScore[2] = leftScore;
                    // Remaining-cards mask: with 4 cards, maxMask 15 and option mask 5, the
                    // remainder is 10, and countMinSteps scores it.
                    entryScore[3] = AppUtils.countMinSteps(mapRank, masksByCard, sorted, maxMask ^ mask, true);
                    entryScore[4] = optScore;
                    entryScore[5] = tempScore;
                    entryScore[6] = scoredResult;
                    // The mask itself is the last entry, the final tie-break between options whose
                    // other entries are equal.
                    entryScore[7] = mask;
                    scoredList.add(new Pair(itX, CollectionUtilsKt.listOf(entryScore)));
                }

                // The sorted pairs are reduced to their card lists, which become the new
                // cachedHint.
                ScoreComparator2 comparator = new ScoreComparator2(3);
                Iterable sortedScores = Lists.mapList(scoredList, new ComparatorDispatch(comparator, 0));
                List destination = new ArrayList(IterableUtils.sizeOf(sortedScores));
                result = destination;
                for (Object scored : sortedScores) {
                    destination.add(((Option) ((Pair) scored).first).cards);
                }
            } else {
                result = emptyList;
            }
            this.cachedHint = result;
        }
        // Only the top suggestion is turned into ids; the rest of the ranking stays in the cache.
        List hintList = (List) Lists.firstOrNull((List) this.cachedHint);
        List<String> idList = null;
        if (hintList != null) {
            List<String> idList2 = new ArrayList(IterableUtils.sizeOf(hintList));
            for (RunFastCard card : (Iterable<RunFastCard>) hintList) {
                idList2.add(card.id);
            }
            idList = idList2;
        }
        return idList == null ? emptyList : idList;
    }

    /**
     * Builds a display snapshot. The state copy carries a read-only copy of actionLog as its event
     * log, and the opponent's hand is included only once the phase is FINISHED, otherwise null.
     */
    public final RunFastSnapshot buildView(List suggestedCardIds, boolean trusteeEnabled) {
        GameUtils.checkParameterNotNull(suggestedCardIds, "suggestedCardIds");

        return new RunFastSnapshot(
                this.roomId,
                this.seed,
                RunFastMatchState.copy(
                        this.state, null, null, null, false, 0, 0, null, null,
                        Lists.readOnlyCopy(this.actionLog), 511),
                CommonUtils2.takeFirstItems((List) MapUtil.getValue(this.handsBySeat, Seat2.HUMAN)),
                suggestedCardIds,
                trusteeEnabled,
                this.score,
                this.state.phase == PlayState.FINISHED ? CommonUtils2.takeFirstItems((List) MapUtil.getValue(this.handsBySeat, Seat2.OPPONENT)) : null, 1600);
    }

    /**
     * Checks run in this order: round finished, wrong seat, then action type. A rejection returns
     * a result with valid false and changes nothing.
     */
    public final RunFastValidationResult applyAction(Provider action) {
        if (this.state.phase == PlayState.FINISHED) {
            return new RunFastValidationResult(false, "本局已经结束", null, 4);
        }
        if (action.get() != this.state.currentPlayer) {
            return new RunFastValidationResult(false, "还没轮到该玩家出牌", null, 4);
        }
        // This is the live list in handsBySeat, so the removals below change the seat's hand
        // directly.
        List hand = (List) MapUtil.getValue(this.handsBySeat, action.get());
        if (action instanceof PlayAction) {
            PlayAction playAction = (PlayAction) action;
            ArrayList<RunFastCard> arrayList = new ArrayList<>();
            // Each requested id is matched to the first held card with that id; an id not in hand
            // adds nothing, so the size check below catches it.
            for (String cardId : (List<String>) playAction.cardIds) {
                Object found = null;
                Iterator iterator2 = hand.iterator();
                while (iterator2.hasNext()) {
                    Object next2 = iterator2.next();
                    if (GameUtils.valuesEqual(((RunFastCard) next2).id, cardId)) {
                        found = next2;
                        break;
                    }
                }
                RunFastCard card9 = (RunFastCard) found;
                if (card9 != null) {
                    arrayList.add(card9);
                }
            }
            if (arrayList.size() != playAction.cardIds.size()) {
                return new RunFastValidationResult(false, "只能出当前手牌中的牌", null, 4);
            }
            // The engine checks the resolved cards against the previous play, the hand size, the
            // opening obligation and the opponent's card count.
            RunFastValidationResult validation = this.engine.validatePlay(hand, arrayList, this.state.previousPlay, new RunFastPlayContext(hand.size(), this.hasOpeningTriple()), ((List) MapUtil.getValue(this.handsBySeat, playAction.player.opposite())).size());
            if (!validation.valid) {
                return validation;
            }
            // Played cards leave the hand before the emptiness check below, which decides whether
            // this play wins.
            for (RunFastCard card : arrayList) {
                hand.removeIf(held -> (Boolean) new LambdaAdapter(19, card).transform(held));
            }
            RunFastPlayPattern pattern = validation.pattern;
            // A valid result must carry its pattern; a null here aborts the action after the cards
            // have already been removed.
            if (pattern == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            ((List) MapUtil.getValue(this.discardsBySeat, playAction.player)).addAll(arrayList);
            // A bomb is not scored at once; it waits in pendingBombSeat until the other side
            // passes or the round ends.
            if (pattern.type == PlayPattern.BOMB) {
                this.bombsPlayed++;
                this.pendingBombSeat = playAction.player;
            }
            ArrayList arrayList4 = this.actionLog;
            arrayList4.add(CommonUtils2.seatLabel(playAction.player) + "出" + CommonUtils2.playLabel(pattern) + "："
                    + Lists.joinToString(CommonUtils2.takeFirstItems(arrayList), " ", null, null, new StateMapper(3), 30));
            // Emptying the hand wins at once, and any pending bomb is settled before the round
            // settlement is computed.
            Seat2 winner = hand.isEmpty() ? playAction.player : null;
            if (winner != null) {
                Seat2 seat2 = this.pendingBombSeat;
                if (seat2 != null) {
                    this.score += seat2 == Seat2.HUMAN ? 10 : -10;
                    this.pendingBombSeat = null;
                }
                Seat2 loser = winner.opposite();
                int loserRemaining = ((List) MapUtil.getValue(this.handsBySeat, loser)).size();
                boolean noDanNop = ((List) MapUtil.getValue(this.discardsBySeat, loser)).isEmpty();
                // A loser who never played pays 30; a single remaining card pays nothing
                int settlementScore = noDanNop ? 30 : loserRemaining == 1 ? 0 : loserRemaining;
                // Example: a loser who played earlier and still holds 6 cards gives 6, which is +6
                // when HUMAN wins and −6 otherwise.
                int roundScore = winner == Seat2.HUMAN ? settlementScore : -settlementScore;
                // finalScore adds the round settlement to the bomb bonus already held in score;
                // score itself is not changed here.
                int finalScore = roundScore + this.score;
                RoundResult result = new RoundResult(winner, loser, ((List) MapUtil.getValue(this.handsBySeat, Seat2.HUMAN)).size(), ((List) MapUtil.getValue(this.handsBySeat, Seat2.OPPONENT)).size(), settlementScore, this.bombsPlayed, finalScore, noDanNop);
                // The finished state records the winning pattern, both hand sizes, the RoundResult
                // and a winner message.
                this.state = RunFastMatchState.copy(this.state, PlayState.FINISHED, null, pattern, false, ((List) MapUtil.getValue(this.handsBySeat, Seat2.HUMAN)).size(), ((List) MapUtil.getValue(this.handsBySeat, Seat2.OPPONENT)).size(), result, winner == Seat2.HUMAN ? "你已出完，恭喜获胜" : "对手已出完，本局结束", null, 578);
            } else {
                // Play continues: the turn passes to the other seat, and this pattern becomes the
                // one to beat.
                this.state = RunFastMatchState.copy(this.state, null, playAction.player.opposite(), pattern, false, ((List) MapUtil.getValue(this.handsBySeat, Seat2.HUMAN)).size(), ((List) MapUtil.getValue(this.handsBySeat, Seat2.OPPONENT)).size(), null, CommonUtils.concat3(CommonUtils2.seatLabel(playAction.player), "出了", CommonUtils2.playLabel(pattern)), null, 705);
            }
            return validation;
        } else if (action instanceof PassAction) {
            PassAction passAction = (PassAction) action;
            // Passing is refused when a new round starts with no previous play, and also whenever
            // the seat has any legal move.
            if (this.state.previousPlay == null) {
                return new RunFastValidationResult(false, "新一轮开始时不能不出", null, 4);
            }
            if (this.hasLegalMove(passAction.player)) {
                return new RunFastValidationResult(false, "有牌可压，必须出牌", null, 4);
            }
            // The opponent's pass settles the pending bomb: +10 if HUMAN threw it, −10 if OPPONENT
            // did.
            Seat2 bombSeat = this.pendingBombSeat;
            if (bombSeat != null) {
                this.score += bombSeat == Seat2.HUMAN ? 10 : -10;
                this.pendingBombSeat = null;
            }
            ArrayList arrayList5 = this.actionLog;
            arrayList5.add(CommonUtils2.seatLabel(passAction.player) + "选择不出，" + CommonUtils2.seatLabel(passAction.player.opposite())
                    + "获得新一轮出牌权");
            // The other seat gets the turn along with a "free to play" message; the trailing 761
            // is passed to copy unchanged.
            this.state = RunFastMatchState.copy(this.state, null, passAction.player.opposite(), null, false, 0, 0, null, CommonUtils2.seatLabel(passAction.player) + "不出，" + CommonUtils2.seatLabel(passAction.player.opposite()) + "自由出牌", null, 761);
            return new RunFastValidationResult(true, null, null, 6);
        } else {
            // Any action that is neither a play nor a pass is rejected by throwing, not by
            // returning a result.
            throw new ComboException();
        }
    }

}
