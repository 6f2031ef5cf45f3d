/*
 * Runs one four-seat table of a card game played in tricks with bombs, either locally or by
 * mirroring a server. startNewRound deals from a seed built from the room id, round and cut, and
 * cutDeck picks the starting seat. The poison choice (decidePoison, resolvePoison) then sets the
 * two teams, and playCardsFrom and passTurn drive each trick until a team is out or tryDeclareBomb
 * ends the hand early. beginSettlement scores the leftover bombs, and resetForNextRound clears the
 * table. Match data lives in the state snapshot, which is replaced through copy calls or
 * applyAction transformers; hands, teams, counters and the bomb tracker are fields beside it. When
 * remote is set, user actions are sent through it instead, and applyRemoteState loads the server's
 * state; seat 0 is the local player throughout.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import app.lobby.mc;


public final class GameRoom2 {
    /**
     * Fixed to FAIR here. startNewRound deals round-robin when its ordinal is 0, builds a bomb for
     * seat 0 when the ordinal is 1, and throws for any other ordinal.
     */
    public final BombMode mode;
    /**
     * Only 2 or 3 is accepted. It is the number of decks startNewRound builds and selects the
     * two-deck or three-deck rules (straights, score thresholds, bomb bonus), while the table
     * itself always has four seats.
     */
    public final int playerCount;
    /**
     * Read by seat index in getPlayerName; seats past its end get the default name label.
     */
    public final List playerNames;
    /**
     * Part of the deal seed, the cut-order seeds and the cutter hash, so equal ids give equal
     * deals for the same round and cut.
     */
    public final String roomId;
    public BombPlay lastPlay;
    public boolean flagged;
    /**
     * When set, the cut, poison, trustee, ready and play actions are sent through it instead of
     * changing state here, and tryAutoStart does nothing.
     */
    public EventHandler remote;
    public List seedDeal;
    public int messageCode;
    public String message;
    /**
     * Seat passed to the latest beginSettlement; resetForNextRound clears it.
     */
    public Integer lastSeat;
    /**
     * Counts rounds started here and is used in the deal seed, cut-order seeds and bomb keys.
     * startNewRound raises it only after building those, so the first round's seed uses 0.
     * resetForNextRound keeps it.
     */
    public int roundNo;
    /**
     * One card list per seat; cutDeck reads index position / 4 from the list of the seat the cut
     * falls to.
     */
    public List cutOrder;
    /**
     * The whole match snapshot. The code here replaces it with a copy or an applyAction result
     * instead of editing it, so a reader holding the old snapshot sees no change.
     */
    public XinhuaBombMatchState state;
    /**
     * Null from this constructor. A non-null list makes startNewRound use these hands as dealt,
     * and also their card order as the cut orders when presetCuts is null.
     */
    public final List presetHands;
    /**
     * Seat whose finish completed its team. While it is set, a pass counts as a response and a
     * play by any other seat ends the hand.
     */
    public Integer pendingPoisonSeat;
    /**
     * Per-seat hands in revealed order: bombs first, then the other cards. scoreRemainingBombs
     * builds it, or applyRemoteState copies it from the server when FINISHED; getHandCards prefers
     * it in the FINISHED phase.
     */
    public ArrayList finishedHands;
    /**
     * Whether the last settlement was asked to give the table bonus to its seat.
     */
    public boolean startsFirst;
    public final List presetCuts;
    /**
     * Keys of the form round:seat:sorted card ids; recordBomb scores a bomb only when its key is
     * new to this set.
     */
    public final LinkedHashSet playedKeys;
    /**
     * Two-player bomb tracker. lock is an int[] of bombs counted per seat, and queue is a list of
     * per-seat sets of broken ranks. running marks the end-of-hand bonus as settled, after which
     * no more bombs are counted.
     */
    public CallbackQueue trickTracker;
    /**
     * Seats that must answer after a team goes out; settlement starts once respondedSeats contains
     * all of them.
     */
    public Set awaitedSeats;
    /**
     * Team 0 or 1 for each seat, indexed by seat; resolvePoison and applyRemoteState replace it.
     */
    public int[] seatTeam;
    /**
     * Last id given to a bomb score event; pre-incremented, so ids start at 1.
     */
    public int nextPlayId;
    /**
     * Passes since the last play; a play and a closed trick both reset it.
     */
    public int passCount;
    /**
     * Refusals in the current poison round; the fourth ends the round with no chooser.
     */
    public int refusalCount;
    /**
     * Keyed by card id; cleared on a new round and trimmed to the local hand in applyRemoteState.
     */
    public final LinkedHashMap cachedViews;
    // TableView's hint button: whether a hint exists for this hand against this play to beat.
    public List hintCacheCards;
    public BombPlay hintCacheTarget;
    public boolean hintCacheResult;
    /**
     * Set false whenever a round is started or reset.
     */
    public boolean dealt;
    public ArrayList hands;
    public Set respondedSeats;
    /**
     * Sequence number for voice cues, raised once per cue.
     */
    public long eventSeq;
    /**
     * Team whose members have all finished; passTurn uses it to settle the hand at that team's
     * earliest finisher.
     */
    public Integer finishingTeam;
    /**
     * When set, it is part of the deal seed and is used directly as the cutter.
     */
    public Integer presetCut;

    /**
     * Sets up an empty, undealt table; dealing happens in startNewRound.
     */
    public GameRoom2(int playerCount, String roomId, ArrayList playerNames) {
        this.roomId = roomId;
        this.playerNames = playerNames;
        this.mode = BombMode.FAIR;
        this.playerCount = playerCount;
        this.presetHands = null;
        this.presetCuts = null;
        // Only two or three decks pass; the final fields are already assigned when this throws.
        if (2 > playerCount || playerCount >= 4) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        this.state = new XinhuaBombMatchState(null, null, null, null, null, 0, null, null, null, null, null, 0, null,
                null, null, 0, null, null, null, 0, null, null, null, null, false, null, false, 0, 0, 0, null, 0,
                null, null, null, -1, 63);
        this.cutOrder = mc.a;
        // Four empty hands let isSeatOut and hands.get work for every seat before a deal.
        ArrayList emptyHands = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            emptyHands.add(new ArrayList());
        }
        this.hands = emptyHands;
        // Seats 0 and 2 play against 1 and 3 until the poison choice sets the teams.
        this.seatTeam = new int[]{0, 1, 0, 1};
        this.startsFirst = true;
        this.respondedSeats = this.awaitedSeats = oc.a;
        this.playedKeys = new LinkedHashSet<>();
        this.trickTracker = new CallbackQueue(0);
        this.cachedViews = new LinkedHashMap<>();
    }

    // FNV-1a hash of the text, folded to a seat index 0..3.
    public static int stableHash(String text) {
        // Same FNV-1a 64-bit offset basis and prime as the seed hash in startNewRound, which
        // hashes bytes instead of chars.
        long hash = -3750763034362895579L;
        for (int i = 0; i < text.length(); i++) {
            hash = (hash ^ text.charAt(i)) * 1099511628211L;
        }
        long buckets = 4;
        // hash >>> 1 clears the sign bit, so rem is already in 0..3 and the floor-mod correction
        // added on the next line comes to 0.
        long rem = (hash >>> 1) % buckets;
        return (int) (rem + (buckets & ((rem ^ buckets) & (-rem | rem)) >> 63));
    }

    /**
     * Records one seat's answer in a copy of the decisions. An acceptance makes that seat the
     * chooser at once. A refusal is counted, and ActionCallback4 passes the question to nextSeat
     * until the fourth refusal resolves with no chooser. Example: seats 0, 3 and 2 refuse (count
     * 1, 2, 3), then seat 1 refuses; the count reaches 4 and resolvePoison(null, …) seats the
     * teams from the marked cards.
     */
    public final void decidePoison(int seat, boolean accept) {
        ArrayList decisions = CollectionUtils.toMutableList(state.poisonDecisions);
        decisions.set(seat, accept);
        if (accept) {
            resolvePoison(seat, decisions);
            return;
        }
        if (++refusalCount >= 4) {
            resolvePoison(null, decisions);
        } else {
            int next = nextSeat(seat);
            applyAction(new ActionCallback4(next, decisions, 9));
        }
    }

    /**
     * Starts end-of-hand scoring. Remaining bombs are scored first, then the table bonus goes to
     * the seat when startsFirst is true, and the state is copied with a status text.
     */
    public final void beginSettlement(int seat, boolean startsFirst) {
        // Returns early once the last hand is resolving; otherwise a second call would add the
        // table bonus again.
        if (this.state.isResolvingLastHand) {
            return;
        }
        scoreRemainingBombs();
        if (startsFirst) {
            addBonus(seat);
        }
        this.startsFirst = startsFirst;
        lastSeat = seat;
        this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0, null, null, null,
                null, "\u6700\u540e\u4e00\u624b\u7ed3\u7b97\u4e2d", 0, null, null, 0, null, null, null, 0, null,
                null, null, null, true, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -301991937,
                63);
    }

    /**
     * Card score of a seat's entry; a missing entry or a null cardScore counts as 0.
     */
    public final int getScore(int seat) {
        BombScoreEntry entry = (BombScoreEntry) CollectionUtils.getOrNull(seat, state.scoreEntries);
        if (entry != null) {
            Integer cardScore = entry.cardScore;
            if (cardScore != null) {
                return cardScore;
            }
        }
        return 0;
    }

    /**
     * Position of the seat in the seating order; an unknown seat gives 0.
     */
    public final int getTurnIndex(int seat) {
        int index = state.seatPlayers.indexOf(seat);
        return index < 0 ? 0 : index;
    }

    /**
     * Adds or removes card ids in the local selection, only while seat 0 can act. Selecting keeps
     * only ids found in seat 0's hand, so stale ids are dropped, while deselecting removes every
     * given id. Example: with hand a, b, selecting [a, z] adds only a.
     */
    public final void setSelectedCards(List cardIds, boolean select) {
        if (!canAct()) {
            return;
        }
        // Any change of selection clears the pending message.
        clearMessage();
        Set selected = CollectionUtils.toMutableSet(this.state.selectedCardIds);
        Iterable hand = (Iterable) hands.get(0);
        ArrayList handIds = new ArrayList<>(IterableUtils.sizeOf(hand));
        for (BombCard card : (Iterable<BombCard>) hand) {
            handIds.add(card.cardId);
        }
        Set handIdSet = CollectionUtils.toSet(handIds);
        if (select) {
            ArrayList owned = new ArrayList<>();
            for (Object id : cardIds) {
                if (handIdSet.contains((String) id)) {
                    owned.add(id);
                }
            }
            selected.addAll(owned);
        } else {
            selected.removeAll(CollectionUtils.toSet(cardIds));
        }
        this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, selected, 0, null, null,
                null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null,
                false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
    }

    // Ends the hand early when the upper player's team and the other team both reach their score thresholds.
    public final boolean tryDeclareBomb() {
        // Scores are read per seat before the checks, and the teams must form exactly two groups.
        List teams = ArrayUtils.toList(seatTeam);
        ArrayList scores = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            scores.add(Integer.valueOf(getScore(i)));
        }
        XinhuaBombMatchState current = this.state;
        Integer upper = current.upperPlayer;
        Integer winner = null;
        int count = this.playerCount;
        // Leaving this block by break keeps winner null, so any failed shape check means no early
        // end.
        check: {
            if (2 <= count && count < 4) {
                if (upper != null && upper >= 0 && upper <= 3 && teams.size() == 4 && scores.size() == 4
                        && CollectionUtils.distinctValues(teams).size() == 2) {
                    Integer poison = current.poisonPlayer;
                    // Without a poison player the teams must be two pairs; with one, that seat
                    // must be alone on its team.
                    if (poison == null) {
                        Collection teamSizes = Groupings.eachCount(new TypedIterable(12, teams)).values();
                        for (Object size : teamSizes) {
                            if (((Number) size).intValue() != 2) {
                                break check;
                            }
                        }
                    } else {
                        if (poison < 0 || poison > 3) {
                            break check;
                        }
                        int matches = 0;
                        for (Object team : teams) {
                            if (((Number) team).intValue() == ((Number) teams.get(poison.intValue())).intValue()) {
                                matches++;
                            }
                        }
                        if (matches != 1) {
                            break check;
                        }
                    }
                    // Totals the upper player's team and everyone else from the card scores.
                    int upperTeam = ((Number) teams.get(upper.intValue())).intValue();
                    int teamScore = 0;
                    for (int seat = 0; seat < teams.size(); seat++) {
                        if (((Number) teams.get(seat)).intValue() == upperTeam) {
                            teamScore += ((Number) scores.get(seat)).intValue();
                        }
                    }
                    int otherScore = 0;
                    for (int seat = 0; seat < teams.size(); seat++) {
                        if (((Number) teams.get(seat)).intValue() != upperTeam) {
                            otherScore += ((Number) scores.get(seat)).intValue();
                        }
                    }
                    // Two decks need 100 for the upper team and 45 for the others; three decks
                    // need 150 and 65. Example: with two decks, upper team 100 and others 45 make
                    // the upper seat the winner, while 99 and 60 give no winner.
                    winner = teamScore >= (count == 2 ? 100 : 150) && otherScore >= (count == 2 ? 45 : 65)
                            ? upper : null;
                }
            }
        }
        if (winner != null) {
            int winnerSeat = winner;
            this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0, null, null,
                    null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, true,
                    null, false, false, 0, 0, 0, null, 0, null, null, null, -67108865, 63);
            // startsFirst is false here, so the early end gives no table bonus to the winner.
            beginSettlement(winnerSeat, false);
            return true;
        }
        return false;
    }

    // Finds the bombs left in every hand, records them and, with two players, settles the bomb count bonus.
    public final void scoreRemainingBombs() {
        int count = this.playerCount;
        // Once the two-player bonus is settled, the hand has already been scored and a later call
        // does nothing.
        if (count == 2 && this.trickTracker.running) {
            return;
        }
        ArrayList currentHands = this.hands;
        ArrayList bombsBySeat = new ArrayList<>(IterableUtils.sizeOf(currentHands));
        int seat = 0;
        for (Object handObject : currentHands) {
            Iterable hand = (List) handObject;
            CallbackQueue tracker = this.trickTracker;
            // Bombs already counted for this seat and ranks it broke by playing part of them; for
            // two players both steer findBestHand.
            int bombCount = ((int[]) tracker.lock)[seat];
            Set brokenRanks = (Set) ((ArrayList) tracker.queue).get(seat);
            CardComparator comparator = new CardComparator(1);
            // Big jokers are kept apart as wild cards that findBestHand may add to any rank group.
            ArrayList wild = new ArrayList<>();
            for (Object card : hand) {
                if (((BombCard) card).isBigJoker()) {
                    wild.add(card);
                }
            }
            List sortedWild = CollectionUtils.sortedWith(wild, comparator);
            ArrayList naturals = new ArrayList<>();
            for (Object card : hand) {
                if (!((BombCard) card).isBigJoker()) {
                    naturals.add(card);
                }
            }
            LinkedHashMap byOrder = new LinkedHashMap<>();
            for (Object card : naturals) {
                Integer order = ((BombCard) card).order;
                Object group = byOrder.get(order);
                if (group == null) {
                    group = new ArrayList<>();
                    byOrder.put(order, group);
                }
                ((List) group).add(card);
            }
            // TreeMap orders the groups by rank order ascending, and plan.extras is read by the
            // same group index.
            Iterable groups = new TreeMap<>(byOrder).values();
            ArrayList sortedGroups = new ArrayList<>(IterableUtils.sizeOf(groups));
            for (List group : (Iterable<List>) groups) {
                sortedGroups.add(CollectionUtils.sortedWith(group, comparator));
            }
            LinkedHashMap memo = new LinkedHashMap<>();
            int players = this.playerCount;
            // Picks how many wild cards each group takes. The bomb count passed in is 0 with three
            // decks, so only two-player hands bring earlier bombs into the choice.
            Choice plan = RoomAccess.findBestHand(memo, sortedGroups, sortedWild, players, brokenRanks, 0, 0,
                    players == 2 ? bombCount : 0);
            ArrayList bombs = new ArrayList<>();
            int groupIndex = 0;
            int usedWild = 0;
            for (Object groupObject : sortedGroups) {
                List group = (List) groupObject;
                // Wild cards are handed out in order: each group takes the next wildCount cards of
                // sortedWild after those already used.
                int wildCount = ((Number) ((List) plan.extras).get(groupIndex)).intValue();
                List bomb = CollectionUtils.sortedWith(CollectionUtils.plus(group,
                        CollectionUtils.take(CollectionUtils.drop(usedWild, sortedWild), wildCount)), comparator);
                usedWild += wildCount;
                check: {
                    // Four or more cards make a bomb; with three decks, computeRankInfo must also
                    // give it a score above 0 for its rank and size.
                    if (bomb.size() >= 4) {
                        if (players != 2) {
                            int size = bomb.size();
                            if (((Number) RoomAccess.computeRankInfo(RoomAccess.cardName(
                                    ((BombCard) CollectionUtils.first(group)).order), size, players).first)
                                    .intValue() <= 0) {
                                break check;
                            }
                        }
                        bombs.add(new BombPlay(bomb, new BombStars(bomb.size()),
                                ((BombCard) CollectionUtils.first(group)).order));
                    }
                }
                groupIndex++;
            }
            // Exactly four wild cards left over form a bomb of their own at rank 16.
            if (sortedWild.size() - usedWild == 4) {
                bombs.add(new BombPlay(CollectionUtils.drop(usedWild, sortedWild), new BombStars(4), 16));
            }
            bombsBySeat.add(bombs);
            seat++;
        }
        // Second pass builds the revealed order: the sorted bombs first, then the remaining cards
        // grouped by rank.
        ArrayList handsToReveal = this.hands;
        ArrayList revealed = new ArrayList<>(IterableUtils.sizeOf(handsToReveal));
        int revealSeat = 0;
        for (Object handObject : handsToReveal) {
            Iterable hand = (List) handObject;
            List bombs = (List) bombsBySeat.get(revealSeat);
            SelectorLambda bombSelector = new SelectorLambda(25);
            ComparatorLambda bombOrder = new ComparatorLambda(21, bombSelector);
            Iterable sortedBombs = CollectionUtils.sortedWith(bombs, new ComparatorLambda(22, bombOrder));
            ArrayList bombCards = new ArrayList<>();
            for (BombPlay bomb : (Iterable<BombPlay>) sortedBombs) {
                List cards = bomb.cards;
                SelectorLambda cardSelector = new SelectorLambda(27);
                ComparatorLambda cardOrder = new ComparatorLambda(24, cardSelector);
                ComparatorLambda cardOrderThen = new ComparatorLambda(25, cardOrder);
                MutableListUtils.addAll(CollectionUtils.sortedWith(cards, new ComparatorLambda(26, cardOrderThen)),
                        bombCards);
            }
            // Ids of bomb cards, so that the rest keeps only cards not shown in a bomb.
            LinkedHashSet bombIds = new LinkedHashSet<>();
            for (BombCard card : (ArrayList<BombCard>) bombCards) {
                bombIds.add(card.cardId);
            }
            ArrayList rest = new ArrayList<>();
            for (Object card : hand) {
                if (!bombIds.contains(((BombCard) card).cardId)) {
                    rest.add(card);
                }
            }
            LinkedHashMap restByOrder = new LinkedHashMap<>();
            for (Object card : rest) {
                Integer order = ((BombCard) card).order;
                Object group = restByOrder.get(order);
                if (group == null) {
                    group = new ArrayList<>();
                    restByOrder.put(order, group);
                }
                ((List) group).add(card);
            }
            Set entries = restByOrder.entrySet();
            SelectorLambda entrySelector = new SelectorLambda(26);
            Iterable sortedEntries = CollectionUtils.sortedWith(entries, new ComparatorLambda(23, entrySelector));
            ArrayList restCards = new ArrayList<>();
            for (Map.Entry entry : (Iterable<Map.Entry>) sortedEntries) {
                Iterable value = (Iterable) entry.getValue();
                SelectorLambda valueSelector = new SelectorLambda(28);
                ComparatorLambda valueOrder = new ComparatorLambda(27, valueSelector);
                MutableListUtils.addAll(CollectionUtils.sortedWith(value, new ComparatorLambda(28, valueOrder)),
                        restCards);
            }
            revealed.add(CollectionUtils.plus(bombCards, restCards));
            revealSeat++;
        }
        // Bombs are scored only after the revealed hands are stored. fromHand true skips the
        // in-hand check, and playedKeys keeps the same bomb of the same seat from counting twice
        // in a round.
        finishedHands = revealed;
        int bombSeat = 0;
        for (Object bombs : bombsBySeat) {
            Iterator iterator = ((List) bombs).iterator();
            while (iterator.hasNext()) {
                recordBomb((BombPlay) iterator.next(), bombSeat, true);
            }
            bombSeat++;
        }
        // Two-player bonus: each seat gets 4 per bomb above two, minus the total of those extras.
        // Example: counts 4, 2, 3, 0 give extras 2, 0, 1, 0 (sum 3) and deltas 5, -3, 1, -3, which
        // add up to 0.
        if (count == 2) {
            CallbackQueue tracker = this.trickTracker;
            ArrayList deltas;
            if (tracker.running) {
                deltas = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    deltas.add(0);
                }
            } else {
                // Marks the bonus settled, which also stops recordBomb from counting further bombs
                // toward it.
                tracker.running = true;
                int[] bombCounts = (int[]) tracker.lock;
                ArrayList extraBombs = new ArrayList<>(bombCounts.length);
                for (int i = 0; i < bombCounts.length; i++) {
                    int extra = bombCounts[i] - 2;
                    if (extra < 0) {
                        extra = 0;
                    }
                    extraBombs.add(extra);
                }
                deltas = new ArrayList<>(IterableUtils.sizeOf(extraBombs));
                for (Number number : (ArrayList<Number>) extraBombs) {
                    deltas.add(Integer.valueOf(number.intValue() * 4 - CollectionUtils.sum(extraBombs)));
                }
            }
            // Scans for a non-zero delta; when all are 0, the method returns without touching
            // scores.
            if (!deltas.isEmpty()) {
                Iterator iterator = deltas.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                } while (((Number) iterator.next()).intValue() == 0);
                // Applies the deltas to the entries and builds the history lines from the new
                // entries.
                ArrayList entries = RoomAccess.applyEntryBonuses(this.state.scoreEntries, deltas);
                ArrayList lines = RoomAccess.buildHistoryScores(this.state.bombScoreHistories, entries);
                this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0, null,
                        null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false,
                        false, null, false, false, 0, 0, 0, null, 0, entries, lines, null, -1, 39);
            }
        }
    }

    /**
     * Gives the table score to a seat's card score when the score is positive and the seat is
     * 0..3, with a null card score counting as 0. Example: a table score of 30 and a card score of
     * 25 make 55. StateUpdater3 then takes the new entries, the seat and the amount.
     */
    public final void addBonus(int seat) {
        XinhuaBombMatchState current = this.state;
        int bonus = current.tableScore;
        if (bonus > 0 && seat >= 0 && seat < 4) {
            ArrayList entries = CollectionUtils.toMutableList(current.scoreEntries);
            BombScoreEntry entry = (BombScoreEntry) entries.get(seat);
            Integer cardScore = entry.cardScore;
            entries.set(seat, BombScoreEntry.copy(entry, null, null,
                    (cardScore != null ? cardScore.intValue() : 0) + bonus, null, 23));
            applyAction(new StateUpdater3(entries, seat, bonus));
        }
    }

    /**
     * Starts a round only for a local table in WAITING with no player ready; a ready flag, a
     * remote or another phase returns false.
     */
    public final boolean tryAutoStart() {
        if (remote != null) {
            return false;
        }
        XinhuaBombMatchState current = this.state;
        if (current.phase == DealPhase.WAITING) {
            List ready = current.readyPlayers;
            for (Object flag : ready) {
                if ((Boolean) flag) {
                    return false;
                }
            }
            applyAction(new StateMapper(13));
            startNewRound();
            return true;
        }
        return false;
    }

    /**
     * The play to beat. It is null when the previous play was made by the player now to act, so
     * that player leads freely.
     */
    public final BombPlay getLeadPlay() {
        XinhuaBombMatchState current = this.state;
        Integer previousPlayer = current.previousPlayer;
        int currentPlayer = current.currentPlayer;
        return previousPlayer == null || previousPlayer.intValue() != currentPlayer ? this.state.previousPlay : null;
    }

    /**
     * With a remote, this sends the flipped value and returns the local flag unchanged. Locally,
     * it flips only in PLAYING and returns the new value.
     */
    public final boolean toggleTrustee() {
        EventHandler remote = this.remote;
        if (remote != null) {
            remote.send("trustee", mc.a, !state.trusteeEnabled);
            return state.trusteeEnabled;
        }
        if (state.phase != DealPhase.PLAYING) {
            return false;
        }
        applyAction(new StateMapper(19));
        return state.trusteeEnabled;
    }

    /**
     * All transformer-based changes go through here, and each transformer reads the latest state.
     */
    public final void applyAction(Transformer2 action) {
        state = (XinhuaBombMatchState) action.transform(state);
    }

    /**
     * A pass needs a play to beat and is ignored from the seat that made that play. The cue says
     * cannot when choosePlay finds nothing in the seat's hand that beats the play, and pass
     * otherwise.
     */
    public final void passTurn(int seat) {
        XinhuaBombMatchState current = this.state;
        BombPlay previousPlay = current.previousPlay;
        if (previousPlay == null) {
            return;
        }
        Integer previousPlayer = current.previousPlayer;
        if (previousPlayer == null || previousPlayer.intValue() != seat) {
            boolean cannot = BombCombos.INSTANCE.choosePlay((List) this.hands.get(seat), previousPlay,
                    playerCount == 2) == null;
            VoiceCue cue = new VoiceCue(eventSeq += 1L, cannot ? "cannot" : "pass", cannot ? "fun_cannot" : null, 8);
            this.state = XinhuaBombMatchState.copy(this.state, null, cue, null, null, null, null, 0, null, null,
                    null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false,
                    null, false, false, 0, 0, 0, null, 0, null, null, null, -3, 63);
            CollectionUtils.toMutableSet(this.state.finishedPlayers);
            // After a team has gone out, a pass is an awaited seat's answer. Once every awaited
            // seat has answered, the hand settles at the seat that went out, with startsFirst
            // true.
            if (this.pendingPoisonSeat != null) {
                Set responded = CollectionUtils.toMutableSet(respondedSeats);
                responded.add(seat);
                respondedSeats = responded;
                applyAction(new StateUpdater(this, seat, 7));
                if (responded.containsAll(awaitedSeats)) {
                    Integer poisonSeat = this.pendingPoisonSeat;
                    beginSettlement(poisonSeat, true);
                } else {
                    applyAction(new StateUpdater(this, seat, 8));
                }
                return;
            }
            // Passes needed to close the trick: the active seats, minus the last player if still
            // in, and at least 1. Example: four active seats with the last player in need 3; with
            // the last player out and two seats left, 2 are needed.
            passCount++;
            int activeSeats = 0;
            for (int s = 0; s < 4; s++) {
                if (!isSeatOut(s)) {
                    activeSeats++;
                }
            }
            Integer lastPlayer = this.state.previousPlayer;
            int needed = Math.max(1, activeSeats - (lastPlayer != null ? !isSeatOut(lastPlayer.intValue()) ? 1 : 0 : 0));
            applyAction(new StateUpdater(this, seat, 0));
            Integer leader;
            // The trick is closed: the leader takes the table bonus, then an early end or a
            // finished team may settle the hand before the leader leads again.
            if (passCount >= needed && (leader = this.state.previousPlayer) != null) {
                int leaderSeat = leader;
                passCount = 0;
                addBonus(leaderSeat);
                if (tryDeclareBomb()) {
                    return;
                }
                // If a team is out, both addBonus and beginSettlement run for that team's earliest
                // seat in finishOrder, or for the current player when none is found.
                Integer team = this.finishingTeam;
                if (team != null) {
                    int teamValue = team;
                    Object found = null;
                    for (Object finished : this.state.finishOrder) {
                        if (seatTeam[((Number) finished).intValue()] == teamValue) {
                            found = finished;
                            break;
                        }
                    }
                    Integer foundSeat = (Integer) found;
                    int target;
                    if (foundSeat != null) {
                        target = foundSeat;
                    } else {
                        target = this.state.currentPlayer;
                    }
                    addBonus(target);
                    beginSettlement(target, true);
                    return;
                }
                applyAction(new StateUpdater(this, leaderSeat, 1));
            } else {
                applyAction(new StateUpdater(this, seat, 2));
            }
            // Moves the turn past seats that are out after the pass.
            skipEliminatedSeats();
        }
    }

    /**
     * Applies a seat's play only in PLAYING, with no winner and no last hand resolving; otherwise
     * it does nothing.
     */
    public final void playCardsFrom(BombPlay play, int seat) {
        XinhuaBombMatchState current = this.state;
        if (current.phase == DealPhase.PLAYING && current.winner == null && !current.isResolvingLastHand) {
            clearMessage();
            applyAction(new PlayStateUpdater(this, play, 11));
            List cards = play.cards;
            // Two players only: marks the ranks this seat breaks, which later keeps its bombs of
            // those ranks from counting toward the bomb bonus.
            if (playerCount == 2) {
                CallbackQueue tracker = this.trickTracker;
                List hand = (List) hands.get(seat);
                ArrayList naturals = new ArrayList<>();
                for (Object card : cards) {
                    if (!((BombCard) card).isBigJoker()) {
                        naturals.add(card);
                    }
                }
                ArrayList orders = new ArrayList<>(IterableUtils.sizeOf(naturals));
                for (BombCard card : (ArrayList<BombCard>) naturals) {
                    orders.add(Integer.valueOf(card.order));
                }
                // A rank counts as broken unless all of it in hand goes out as one bomb.
                for (Number number : (List<Number>) CollectionUtils.distinctValues(orders)) {
                    int order = number.intValue();
                    if (play.pattern instanceof BombStars && play.rank == order) {
                        int inHand = 0;
                        for (Object card : hand) {
                            if (((BombCard) card).order == order) {
                                inHand++;
                            }
                        }
                        int naturalCount = 0;
                        for (Object card : cards) {
                            if (!((BombCard) card).isBigJoker()) {
                                naturalCount++;
                            }
                        }
                        // Example: a hand holds five 9s and plays a five-card 9 bomb with no
                        // joker, so 5 equals 5 and 9 stays whole; a four-card 9 bomb leaves one 9
                        // behind and breaks that rank.
                        if (inHand == naturalCount) {
                            continue;
                        }
                    }
                    ((Set) ((ArrayList) tracker.queue).get(seat)).add(order);
                }
            }
            // Must run before the cards leave the hand: recordBomb compares the number of that
            // rank still held with the bomb's natural cards, and the counts would not match after
            // removal.
            recordBomb(play, seat, false);
            Collection playedIds = new LinkedHashSet<>();
            for (Object card : cards) {
                playedIds.add(((BombCard) card).cardId);
            }
            // Removes every card whose id was played, then re-sorts the hand.
            MutableListUtils.removeAll((List) hands.get(seat), new CapturedLambda(22, playedIds));
            List hand = (List) hands.get(seat);
            CardSortReference sortReference = new CardSortReference(2, this, GameRoom2.class, "cardSort",
                    "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                    11);
            FunctionComparator comparator = new FunctionComparator(sortReference, 13);
            if (hand.size() > 1) {
                Collections.sort(hand, comparator);
            }
            // Copies of the finish data are taken before DispatchCallback runs and are handed to
            // the later updaters.
            Set finished = CollectionUtils.toMutableSet(this.state.finishedPlayers);
            ArrayList finishOrder = CollectionUtils.toMutableList(this.state.finishOrder);
            applyAction(new DispatchCallback(this, seat, play, 6));
            passCount = 0;
            Integer poisonSeat = this.pendingPoisonSeat;
            // While a finished team awaits responses, a play by any other seat ends the hand at
            // that seat, which is recorded as finished if its hand is now empty.
            if (poisonSeat != null && seat != poisonSeat.intValue()) {
                if (((List) hands.get(seat)).isEmpty()) {
                    finished.add(seat);
                    finishOrder.add(Integer.valueOf(seat));
                    applyAction(new StateUpdater2(finished, finishOrder, seat, 0));
                }
                addBonus(seat);
                beginSettlement(seat, true);
                return;
            }
            // The seat has just emptied its hand: it joins finishOrder, and an early end is
            // checked before team completion.
            if (((List) hands.get(seat)).isEmpty()) {
                finished.add(seat);
                finishOrder.add(Integer.valueOf(seat));
                applyAction(new StateUpdater2(finished, finishOrder, seat, 1));
                if (tryDeclareBomb()) {
                    return;
                }
                int team = seatTeam[seat];
                ArrayList teammates = new ArrayList<>();
                for (int s = 0; s < 4; s++) {
                    if (seatTeam[s] == team) {
                        teammates.add(s);
                    }
                }
                boolean teamDone = true;
                for (Object mate : teammates) {
                    if (!finished.contains(((Number) mate).intValue())) {
                        teamDone = false;
                        break;
                    }
                }
                // A teammate still holds cards, so play continues.
                if (!teamDone) {
                    applyAction(new StateUpdater(this, seat, 3));
                } else {
                    // The whole team is out; the remaining seats respond before settlement.
                    this.finishingTeam = team;
                    this.pendingPoisonSeat = seat;
                    ArrayList waiting = new ArrayList<>();
                    for (int s = 0; s < 4; s++) {
                        if (s != seat && !finished.contains(s)) {
                            waiting.add(s);
                        }
                    }
                    Set awaited = awaitedSeats = CollectionUtils.toSet(waiting);
                    respondedSeats = oc.a;
                    // No seat is left to answer, so the hand settles at once.
                    if (awaited.isEmpty()) {
                        beginSettlement(seat, true);
                    } else {
                        applyAction(new StateUpdater(this, seat, 6));
                    }
                    return;
                }
            } else {
                applyAction(new ResultTransformer(this, seat, finished, finishOrder, 3));
            }
            skipEliminatedSeats();
        }
    }

    /**
     * With a remote, only the ready flags are written into the state, and only during WAITING.
     * Locally the flags are applied, and the round starts when confirmed is true and all four
     * flags are true.
     */
    public final void submitReady(ArrayList ready, boolean confirmed) {
        EventHandler remote = this.remote;
        DealPhase waiting = DealPhase.WAITING;
        if (remote != null) {
            XinhuaBombMatchState current = this.state;
            if (current.phase == waiting) {
                this.state = XinhuaBombMatchState.copy(current, null, null, ready, null, null, null, 0, null, null,
                        null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false,
                        null, false, false, 0, 0, 0, null, 0, null, null, null, -5, 63);
            }
            return;
        }
        if (this.state.phase != waiting) {
            return;
        }
        applyAction(new ReadyUpdater(ready, confirmed));
        if (confirmed && ready.size() == 4) {
            for (Object flag : ready) {
                if (!(Boolean) flag) {
                    return;
                }
            }
            startNewRound();
        }
    }

    /**
     * Loads a server snapshot. The round check reads the old state, so it has to come before state
     * is replaced; a new round empties the view cache.
     */
    public final void applyRemoteState(XinhuaBombMatchState remoteState, List remoteHands, List teams) {
        int round = state.roundNumber;
        LinkedHashMap cache = cachedViews;
        if (remoteState.roundNumber != round) {
            cache.clear();
        }
        Set cachedIds = cache.keySet();
        Iterable myCards = remoteState.userHand;
        ArrayList myIds = new ArrayList<>(IterableUtils.sizeOf(myCards));
        for (BombCard card : (Iterable<BombCard>) myCards) {
            myIds.add(card.cardId);
        }
        // Cache keys drop cards that are no longer in the local hand.
        cachedIds.retainAll(CollectionUtils.toSet(myIds));
        Set previouslySelected = state.selectedCardIds;
        ArrayList handIds = new ArrayList<>(IterableUtils.sizeOf(myCards));
        for (BombCard card : (Iterable<BombCard>) myCards) {
            handIds.add(card.cardId);
        }
        Set handIdSet = CollectionUtils.toSet(handIds);
        // The local selection survives only for cards still in the new hand; every other field
        // comes from the server.
        Set keptSelection = CollectionUtils.toMutableSet(previouslySelected);
        keptSelection.retainAll(handIdSet);
        state = XinhuaBombMatchState.copy(remoteState, null, null, null, null, null, keptSelection, 0, null, null,
                null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null,
                false, false, 0, 0, 0, null, 0, null, null, null, -33, 63);
        ArrayList handCopies = new ArrayList<>(IterableUtils.sizeOf(remoteHands));
        for (Object hand : remoteHands) {
            handCopies.add(CollectionUtils.toMutableList((List) hand));
        }
        hands = CollectionUtils.toMutableList(handCopies);
        ArrayList revealed;
        // Revealed hands mirror the server hands only when the hand is finished, and are cleared
        // otherwise.
        if (remoteState.phase == DealPhase.FINISHED) {
            revealed = new ArrayList<>(IterableUtils.sizeOf(remoteHands));
            for (Object hand : remoteHands) {
                revealed.add(CollectionUtils.toList((List) hand));
            }
        } else {
            revealed = null;
        }
        finishedHands = revealed;
        seatTeam = Lists.toIntArray(teams);
    }

    /**
     * From the current player, steps at most four times past seats that are out; the loop bound
     * ends the walk when every seat is out.
     */
    public final void skipEliminatedSeats() {
        XinhuaBombMatchState current = this.state;
        if (current.phase == DealPhase.PLAYING && current.winner == null) {
            IntHolder next = new IntHolder();
            next.value = current.currentPlayer;
            for (int i = 0; i < 4; i++) {
                if (isSeatOut(next.value)) {
                    next.value = nextSeat(next.value);
                }
            }
            applyAction(new CapturedLambda(24, next));
        }
    }

    /**
     * During the poison choice, seat 0 may act when it is the chooser or has already answered.
     * Otherwise it may act only while playing, with no winner, no last hand resolving and cards
     * still in hand. It does not check whose turn it is.
     */
    public final boolean canAct() {
        XinhuaBombMatchState current = this.state;
        if (current.phase == DealPhase.CHOOSING_POISON) {
            Integer chooser = current.poisonDecisionPlayer;
            if (chooser != null && chooser.intValue() == 0 || this.state.poisonDecisions.get(0) != null) {
                return true;
            }
        }
        XinhuaBombMatchState latest = this.state;
        if (latest.phase != DealPhase.PLAYING || latest.winner != null || latest.isResolvingLastHand
                || isSeatOut(0)) {
            return false;
        }
        return true;
    }

    /**
     * Sends the choice when remote; locally it counts only while choosing and only if seat 0 is
     * the chooser.
     */
    public final void choosePoison(boolean accept) {
        EventHandler remote = this.remote;
        if (remote != null) {
            remote.send("poison", mc.a, accept);
            return;
        }
        Integer chooser = state.poisonDecisionPlayer;
        if (chooser != null) {
            int chooserSeat = chooser;
            if (state.phase == DealPhase.CHOOSING_POISON && chooserSeat == 0) {
                decidePoison(chooserSeat, accept);
            }
        }
    }

    /**
     * Clears the pass notice only when it belongs to this seat.
     */
    public final void dismissNotice(int seat) {
        Integer notice = this.state.passBubblePlayer;
        if (notice != null && notice.intValue() == seat) {
            this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0, null, null,
                    null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false,
                    null, false, false, 0, 0, 0, null, 0, null, null, null, -134217729, 63);
        }
    }

    /**
     * Finish label for a seat 0..3, or null. A seat still counted as holding cards shows a label
     * only for the first three places. A seat not yet in finishOrder gets the last label once
     * three distinct seats have finished and it has no count left. Example: with finishOrder 2, 0,
     * 3 and a count of 0, seat 1 gets the fourth label.
     */
    public final String getFinishLabel(int seat) {
        String label = null;
        if (seat >= 0 && seat < 4) {
            XinhuaBombMatchState current = this.state;
            boolean hasCards = false;
            if (current.phase != DealPhase.FINISHED && current.winner == null) {
                // hasCards reads dealtCounts only before the end; once the hand is finished or
                // won, every seat counts as holding none.
                List counts = current.dealtCounts;
                if (((Number) (seat >= 0 && seat < counts.size() ? counts.get(seat) : Integer.valueOf(0)))
                        .intValue() > 0) {
                    hasCards = true;
                }
            }
            int place = this.state.finishOrder.indexOf(seat);
            if (place >= 0) {
                return place < 3 || !hasCards
                        ? new String[]{"\u4e0a\u6e38", "\u4e8c\u6e38", "\u4e09\u6e38", "\u4e0b\u6e38"}[place > 3 ? 3 : place]
                        : label;
            }
            if (!hasCards && CollectionUtils.distinctValues(this.state.finishOrder).size() == 3) {
                label = "\u4e0b\u6e38";
            }
        }
        return label;
    }

    /**
     * Sets the teams. With a chooser, that seat alone forms team 0. With none, the holders of the
     * marked cards (order-15 cards with the joker rank label, or two fixed card ids) become
     * partners by seating.
     */
    public final void resolvePoison(Integer chooser, ArrayList decisions) {
        Integer seatZero = 0;
        // Each resolution starts the refusal count over.
        refusalCount = 0;
        if (chooser == null) {
            List original = state.seatPlayers;
            ArrayList holders = new ArrayList<>();
            // Each seat is listed at most once, at its first marked card.
            for (int s = 0; s < hands.size(); s++) {
                Iterable hand = (Iterable) hands.get(s);
                for (BombCard card : (Iterable<BombCard>) hand) {
                    if ("\u738b".equals(card.rank) && card.order == 15 || "0-2-\u2660".equals(card.cardId)
                            || "0-2-\u2663".equals(card.cardId)) {
                        holders.add(s);
                        break;
                    }
                }
            }
            ArrayList order = CollectionUtils.toMutableList(original);
            // With no volunteer, the two holders of the marked cards are seated opposite each other.
            if (holders.size() == 2) {
                // Puts seat 0 at position 0 of the seating order by swapping.
                if (order.indexOf(seatZero) != 0) {
                    int index = order.indexOf(seatZero);
                    Object first = order.get(0);
                    order.set(0, seatZero);
                    order.set(index, first);
                }
                // Seat 0 holds no marked card, so position 0 holds no holder and at least one
                // holder sits at 1 or 3; the other holder moves opposite it. Example: order 0, 1,
                // 2, 3 with holders 1 and 2 puts seat 1 at position 1, so seat 2 swaps to position
                // 3, giving 0, 1, 3, 2.
                if (!holders.contains(seatZero)) {
                    ArrayList positions = new ArrayList<>(IterableUtils.sizeOf(holders));
                    for (Number number : (ArrayList<Number>) holders) {
                        positions.add(Integer.valueOf(order.indexOf(Integer.valueOf(number.intValue()))));
                    }
                    Integer oddPosition = null;
                    for (Object position : positions) {
                        int value = ((Number) position).intValue();
                        if (value == 1 || value == 3) {
                            oddPosition = (Integer) position;
                            break;
                        }
                    }
                    if (oddPosition != null) {
                        int position = oddPosition;
                        Iterator iterator = holders.iterator();
                        Number other;
                        do {
                            if (!iterator.hasNext()) {
                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                            }
                            other = (Number) iterator.next();
                        } while (order.indexOf(Integer.valueOf(other.intValue())) == position);
                        int otherSeat = other.intValue();
                        int target = (position + 2) % 4;
                        int index = order.indexOf(otherSeat);
                        Object swapped = order.get(target);
                        order.set(target, otherSeat);
                        order.set(index, swapped);
                    }
                } else {
                    // Seat 0 is a holder, so its partner moves to position 2, opposite it.
                    Iterator iterator = holders.iterator();
                    Number partner;
                    do {
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        partner = (Number) iterator.next();
                    } while (partner.intValue() == 0);
                    int partnerSeat = partner.intValue();
                    int index = order.indexOf(partnerSeat);
                    Object swapped = order.get(2);
                    order.set(2, partnerSeat);
                    order.set(index, swapped);
                }
            }
            // Positions 0 and 2 of the seating order form team 0, and all other seats form team 1.
            Set firstTeam = SetUtils.setOf(new Integer[]{(Integer) order.get(0), (Integer) order.get(2)});
            int[] teams = new int[4];
            for (int i = 0; i < 4; i++) {
                teams[i] = !firstTeam.contains(i) ? 1 : 0;
            }
            seatTeam = teams;
            applyAction(new ActionLambda(this, decisions, order, 23));
        } else {
            int[] teams = new int[4];
            for (int i = 0; i < 4; i++) {
                teams[i] = i == chooser.intValue() ? 0 : 1;
            }
            seatTeam = teams;
            applyAction(new ActionLambda(this, chooser, decisions, 22));
        }
        // Moves the turn past seats that are out once the teams are set.
        skipEliminatedSeats();
    }

    /**
     * Cuts the deck at a fraction 0..1 of it, once per round while CUTTING. A room with a server
     * gets the local seat's cut sent. A local table cuts here: dealing starts at the cutter, so
     * the card at the cut position is dealt to the seat position % 4 after it, from that seat's
     * cut order; that card is shown and its seat starts (getCutOffset gives the cutter back).
     */
    public final void cutDeck(float fraction) {
        XinhuaBombMatchState current = this.state;
        // A cut happens once per round: only in CUTTING and before a cut card is set.
        if (current.phase != DealPhase.CUTTING || current.cutCard != null) {
            return;
        }
        EventHandler remote = this.remote;
        if (remote != null) {
            // Only the local seat's own cut is sent; cuts for other seats are ignored here.
            if (current.cuttingPlayer == 0) {
                remote.send("cut", mc.a, Float.valueOf(fraction));
            }
            return;
        }
        int total = getTotalCards();
        // Scales the fraction to a position 0..total-1 and clamps it. Example: with 92 cards,
        // fraction 0.5 gives round(45.5) = 46, and cutter 1 makes starter (1 + 46) % 4 = 3 with
        // card index 46 / 4 = 11 in seat 3's cut order.
        int position = Math.max(0, Math.min(total - 1, Math.round(fraction * (total - 1))));
        int starter = (current.cuttingPlayer + position) % 4;
        BombCard card = (BombCard) ((List) cutOrder.get(starter)).get(position / 4);
        // The seat the cut card falls to starts: it is asked first to choose 包庄 and leads (切牌完成).
        applyAction(new StateUpdater3(card, position, starter));
    }

    /**
     * Works back from the starting player and cut position. Example: starter 3 and cut position 46
     * give (3 - 46 % 4 + 4) % 4 = (3 - 2 + 4) % 4 = 1. Without a cut position, the offset is 0.
     */
    public final int getCutOffset() {
        Number cut = state.cutPosition;
        int offset;
        if (cut != null) {
            int value = cut.intValue();
            offset = (state.startingPlayer - value % 4 + 4) % 4;
        } else {
            offset = 0;
        }
        return offset;
    }

    public final int getTargetScore() {
        return playerCount == 2 ? 92 : 132;
    }

    /**
     * A seat is out when it has finished or its hand is empty, so before a deal every seat counts
     * as out.
     */
    public final boolean isSeatOut(int seat) {
        return state.finishedPlayers.contains(seat) || ((List) hands.get(seat)).isEmpty();
    }

    public final boolean isChoosingPoison() {
        XinhuaBombMatchState current = this.state;
        if (current.phase == DealPhase.CHOOSING_POISON) {
            Integer chooser = current.poisonDecisionPlayer;
            if (chooser != null && chooser.intValue() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seat 0's turn to play: it must be PLAYING with seat 0 as current player, no winner, no last
     * hand resolving and cards in hand.
     */
    public final boolean isMyTurn() {
        XinhuaBombMatchState current = this.state;
        return current.phase == DealPhase.PLAYING && current.currentPlayer == 0 && current.winner == null
                && !current.isResolvingLastHand && !isSeatOut(0);
    }

    /**
     * Starts one seat on and skips at most four seats that are out; if all seats are out, it
     * returns wherever the steps end.
     */
    public final int nextActiveSeat(int seat) {
        int next = nextSeat(seat);
        for (int i = 0; i < 4; i++) {
            if (isSeatOut(next)) {
                next = nextSeat(next);
            }
        }
        return next;
    }

    /**
     * Same walk as nextActiveSeat, but skipping seats not in awaitedSeats.
     */
    public final int nextAwaitedSeat(int seat) {
        int next = nextSeat(seat);
        for (int i = 0; i < 4; i++) {
            if (!awaitedSeats.contains(next)) {
                next = nextSeat(next);
            }
        }
        return next;
    }

    /**
     * Moves one place back in seatPlayers, as (index + 3) % 4. Example: order 0, 1, 2, 3 from seat
     * 0 gives index 3 and seat 3, so turns run 0, 3, 2, 1. An unknown seat is taken as index 0.
     */
    public final int nextSeat(int seat) {
        int index = state.seatPlayers.indexOf(seat);
        if (index < 0) {
            index = 0;
        }
        List order = state.seatPlayers;
        index += 3;
        return ((Number) order.get(index % 4)).intValue();
    }

    /**
     * With a remote, this only reports ready. Locally it sets three fields of every score entry to
     * 0 and builds a fresh state that keeps the seating order, round and entries. It then clears
     * the per-hand fields here, keeping roundNo and cutOrder.
     */
    public final void resetForNextRound() {
        EventHandler remote = this.remote;
        if (remote != null) {
            remote.send("ready", mc.a, Boolean.TRUE);
            return;
        }
        XinhuaBombMatchState current = this.state;
        List order = current.seatPlayers;
        int round = this.roundNo;
        Iterable entries = current.scoreEntries;
        ArrayList resetEntries = new ArrayList<>(IterableUtils.sizeOf(entries));
        for (BombScoreEntry entry : (Iterable<BombScoreEntry>) entries) {
            resetEntries.add(BombScoreEntry.copy(entry, Integer.valueOf(0), null, Integer.valueOf(0),
                    Integer.valueOf(0), 5));
        }
        this.state = new XinhuaBombMatchState(null, null, null, null, null, 0, null, null, null, null, null, 0, null,
                null, null, 0, null, null, null, 0, order, null, null, null, false, null, false, 0, round, 0, null, 0,
                resetEntries, null, null, 2145386495, 55);
        ArrayList emptyHands = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            emptyHands.add(new ArrayList());
        }
        hands = emptyHands;
        passCount = 0;
        refusalCount = 0;
        this.finishingTeam = null;
        lastSeat = null;
        pendingPoisonSeat = null;
        respondedSeats = awaitedSeats = oc.a;
        playedKeys.clear();
        finishedHands = null;
        // A new tracker restarts the two-player bomb counts and broken ranks.
        trickTracker = new CallbackQueue(0);
        dealt = false;
        clearMessage();
    }

    /**
     * Returns a message text when the play is refused, and null otherwise. It acts only on seat
     * 0's turn, and an empty selection sets and returns a prompt text.
     */
    public final String playSelected(BombPattern pattern) {
        if (!isMyTurn()) {
            return null;
        }
        if (this.state.selectedCardIds.isEmpty()) {
            this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0, null, null,
                    null, null, "\u8bf7\u5148\u9009\u62e9\u624b\u724c", 0, null, null, 0, null, null, null, 0, null,
                    null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2049,
                    63);
            return "\u8bf7\u5148\u9009\u62e9\u624b\u724c";
        }
        EventHandler remote = this.remote;
        // A remote gets the selected ids and the chosen pattern, and nothing is applied locally.
        if (remote != null) {
            remote.send("play", CollectionUtils.toList(this.state.selectedCardIds), pattern);
            return null;
        }
        Iterable hand = (Iterable) hands.get(0);
        ArrayList selectedCards = new ArrayList<>();
        for (Object card : hand) {
            if (this.state.selectedCardIds.contains(((BombCard) card).cardId)) {
                selectedCards.add(card);
            }
        }
        int count = this.playerCount;
        // With three decks, any straight among the selected cards is refused with its own text
        // before any other check.
        if (count != 2) {
            ArrayList plays = BombCombos.INSTANCE.enumerateCombos(selectedCards, true);
            for (BombPlay candidate : (ArrayList<BombPlay>) plays) {
                if (candidate.pattern instanceof StraightPattern) {
                    return (this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0,
                            null, null, null, null,
                            "\u4e09\u526f\u724c\u4e0d\u80fd\u51fa\u987a\u5b50\uff0c\u4ec5\u4e8c\u526f\u724c\u652f\u6301",
                            0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false,
                            false, 0, 0, 0, null, 0, null, null, null, -2049, 63)).lastActionText;
                }
            }
        }
        BombPlay lead = getLeadPlay();
        // Straights are enumerated only with two decks, and each candidate must beat the lead when
        // there is one.
        ArrayList plays = BombCombos.INSTANCE.enumerateCombos(selectedCards, count == 2);
        ArrayList playable = new ArrayList<>();
        for (Object candidate : plays) {
            if (lead != null && !BombCombos.canBeat((BombPlay) candidate, lead)) {
                continue;
            }
            playable.add(candidate);
        }
        BombPlay chosen;
        // A given pattern must match exactly; without one, the first playable combo is taken.
        if (pattern != null) {
            chosen = null;
            for (Object candidate : playable) {
                if (((BombPlay) candidate).pattern.equals(pattern)) {
                    chosen = (BombPlay) candidate;
                    break;
                }
            }
        } else {
            chosen = (BombPlay) CollectionUtils.firstOrNull(playable);
        }
        // With no playable combo, the state goes through BombStateUpdater with the lead and its
        // lastActionText is returned.
        if (chosen == null) {
            applyAction(new BombStateUpdater(lead, 0));
            return this.state.lastActionText;
        }
        // Plays as seat 0.
        playCardsFrom(chosen, 0);
        return null;
    }

    public final int seatAt(int index) {
        return ((Number) state.seatPlayers.get(index)).intValue();
    }

    /**
     * Out-of-range or negative seats get a default name, and every result goes through
     * displayName.
     */
    public final String getPlayerName(int seat) {
        Object name;
        if (seat >= 0) {
            List names = this.playerNames;
            if (seat < names.size()) {
                name = names.get(seat);
            } else {
                name = "\u73a9\u5bb6";
            }
        } else {
            name = "\u73a9\u5bb6";
        }
        return CommonUtils2.displayName((String) name);
    }

    /**
     * Deals a round from preset hands or a seeded deck. It then sets the per-seat cut orders,
     * raises the round counter, picks the cutter and clears the per-round tracking.
     */
    public final void startNewRound() {
        cachedViews.clear();
        String roomId = this.roomId;
        List preset = this.presetHands;
        List dealtHands;
        if (preset == null) {
            int round = this.roundNo;
            Integer cut = this.presetCut;
            // Example: room abc in round 0 with no preset cut gives the seed abc-0--1.
            String seed = roomId + "-" + round + "-" + (cut != null ? cut.intValue() : -1);
            BombMode dealMode = this.mode;
            int count = this.playerCount;
            SeededRandom random = new SeededRandom();
            // FNV-1a hash of the seed, so every client deals the same cards.
            byte[] bytes = seed.getBytes(Encodings.DEFAULT_CHARSET);
            long hash = -3750763034362895579L;
            for (byte b : bytes) {
                hash = 1099511628211L * (hash ^ b);
            }
            Long nonZero = hash;
            // A zero hash is replaced by a fixed constant as the random state.
            if (hash == 0L) {
                nonZero = null;
            }
            random.state = nonZero != null ? nonZero.longValue() : -7046029254386353131L;
            ListBuilder deck = CommonUtils.newListBuilder();
            if (2 > count || count >= 4) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // One full set of ranks and suits per deck. Each card id starts with the deck index,
            // so copies of the same card stay distinct.
            for (int i = 0; i < count; i++) {
                for (ValuePair rank : (List<ValuePair>) BombCombos.ranks) {
                    String rankLabel = (String) rank.first;
                    int order = ((Number) rank.second).intValue();
                    for (ValuePair suit : (List<ValuePair>) BombCombos.suits) {
                        String suitLabel = (String) suit.first;
                        boolean red = (Boolean) suit.second;
                        deck.add(new BombCard(order, i + "-" + rankLabel + "-" + suitLabel, rankLabel, suitLabel, red));
                    }
                }
            }
            // Three decks: StateMapper(12) removes some cards and two order-15 red jokers are
            // added.
            if (count == 3) {
                MutableListUtils.removeAll(deck, new StateMapper(12));
                deck.add(new BombCard(15, "red-joker-1", "\u738b", "\u2605", true));
                deck.add(new BombCard(15, "red-joker-2", "\u738b", "\u2605", true));
            }
            // Two decks: four order-16 jokers, a red and a black one for each i. ++i runs before
            // both ids are built, so the ids end in 1 and 2.
            if (count == 2) {
                int i = 0;
                while (i < 2) {
                    deck.add(new BombCard(16, "wild-red-joker-" + (++i), "\u738b", "\u2605", true));
                    deck.add(new BombCard(16, "wild-black-joker-" + i, "\u738b", "\u2606", false));
                }
            }
            ArrayList cards = CollectionUtils.toMutableList(CommonUtils.build(deck));
            random.shuffle(cards);
            int ordinal = dealMode.ordinal();
            BombCombos combos = BombCombos.INSTANCE;
            // Ordinal 1 is the bomb deal and 0 the round-robin deal; anything else throws.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw new NoMatchingBranchException();
                }
                // Seat 0 is dealt a bomb of a random rank; the rest of that rank goes to other seats.
                int bombRank = random.nextInt(5, 14);
                // Example: 92 cards give min(12, 92 / 11) = 8, so the size comes from nextInt(7,
                // 8); 132 cards allow nextInt(7, 12).
                int bombSize = random.nextInt(7, Math.min(12, cards.size() / 11));
                ArrayList sameRank = new ArrayList<>();
                for (Object card : cards) {
                    if (((BombCard) card).order == bombRank) {
                        sameRank.add(card);
                    }
                }
                List bomb = CollectionUtils.take(sameRank, bombSize);
                ArrayList seats = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    seats.add(new ArrayList());
                }
                ((List) seats.get(0)).addAll(bomb);
                LinkedHashSet bombIds = new LinkedHashSet<>();
                Iterator iterator = bomb.iterator();
                while (iterator.hasNext()) {
                    bombIds.add(((BombCard) iterator.next()).cardId);
                }
                ArrayList remaining = new ArrayList<>();
                for (Object card : cards) {
                    if (!bombIds.contains(((BombCard) card).cardId)) {
                        remaining.add(card);
                    }
                }
                ArrayList rest = CollectionUtils.toMutableList(remaining);
                ArrayList leftoverRank = new ArrayList<>();
                for (Object card : rest) {
                    if (((BombCard) card).order == bombRank) {
                        leftoverRank.add(card);
                    }
                }
                // The remaining cards of the bomb rank leave the shared pool and go to a seat
                // picked by random.nextInt(0, 2) + 1.
                MutableListUtils.removeAll(rest, new RankFilter(bombRank));
                for (BombCard card : (ArrayList<BombCard>) leftoverRank) {
                    ((List) seats.get(random.nextInt(0, 2) + 1)).add(card);
                }
                ListBuilder slots = CommonUtils.newListBuilder();
                for (int i = 0; i < 4; i++) {
                    // Each seat is topped up to cards.size() / 4 with slot numbers, which are
                    // shuffled and zipped with the shuffled pool. Example: 92 cards and an 8-card
                    // bomb leave seat 0 with 23 - 8 = 15 open slots.
                    int missing = cards.size() / 4 - ((List) seats.get(i)).size();
                    for (int k = 0; k < missing; k++) {
                        slots.add(Integer.valueOf(i));
                    }
                }
                ArrayList slotList = CollectionUtils.toMutableList(CommonUtils.build(slots));
                random.shuffle(slotList);
                random.shuffle(rest);
                for (ValuePair pair : (ArrayList<ValuePair>) CollectionOps.zip(rest, slotList)) {
                    BombCard card = (BombCard) pair.first;
                    ((List) seats.get(((Number) pair.second).intValue())).add(card);
                }
                ArrayList sorted = new ArrayList<>(IterableUtils.sizeOf(seats));
                dealtHands = sorted;
                for (List seatCards : (ArrayList<List>) seats) {
                    CardSortReference sortReference = new CardSortReference(2, combos, BombCombos.class, "cardSort",
                            "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                            5);
                    sorted.add(CollectionUtils.sortedWith(seatCards, new FunctionComparator(sortReference, 5)));
                }
            } else {
                // Round-robin deal: the card at index i goes to seat i % 4, so 92 cards give 23
                // per seat and 132 give 33.
                ArrayList perSeat = new ArrayList<>(4);
                for (int seat = 0; seat < 4; seat++) {
                    ArrayList seatCards = new ArrayList<>();
                    int index = 0;
                    for (Object card : cards) {
                        if (index % 4 == seat) {
                            seatCards.add(card);
                        }
                        index++;
                    }
                    CardSortReference sortReference = new CardSortReference(2, combos, BombCombos.class, "cardSort",
                            "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                            6);
                    perSeat.add(CollectionUtils.sortedWith(seatCards, new FunctionComparator(sortReference, 7)));
                }
                dealtHands = perSeat;
            }
        } else {
            dealtHands = preset;
        }
        // Hands are rebuilt as the lists that plays later remove cards from.
        ArrayList handCopies = new ArrayList<>(IterableUtils.sizeOf(dealtHands));
        Iterator iterator = dealtHands.iterator();
        while (iterator.hasNext()) {
            handCopies.add(CollectionUtils.toMutableList((List) iterator.next()));
        }
        ArrayList newHands = CollectionUtils.toMutableList(handCopies);
        hands = newHands;
        List cuts = this.presetCuts;
        // Without preset cuts, preset hands are cut in their dealt order. Dealt hands are shuffled
        // by java.util.Random seeded with the String hash of roomId-cut-order-round-seat, so every
        // client gets the same order.
        if (cuts == null) {
            ArrayList cutList;
            if (preset != null) {
                cutList = new ArrayList<>(IterableUtils.sizeOf(newHands));
                cuts = cutList;
                for (List hand : (ArrayList<List>) newHands) {
                    cutList.add(CollectionUtils.toList(hand));
                }
            } else {
                cutList = new ArrayList<>(IterableUtils.sizeOf(newHands));
                cuts = cutList;
                int seat = 0;
                for (Object hand : newHands) {
                    ArrayList shuffled = CollectionUtils.toMutableList((List) hand);
                    Collections.shuffle(shuffled, new Random((roomId + "-cut-order-" + this.roundNo + "-" + seat).hashCode()));
                    cutList.add(shuffled);
                    seat++;
                }
            }
        }
        this.cutOrder = cuts;
        // Raised only after the seeds above have used the old value.
        this.roundNo++;
        Integer cut = this.presetCut;
        int cutter;
        if (cut != null) {
            cutter = cut;
        } else {
            // Without a preset cut, the cutter is stableHash of the room and seat 0's first card,
            // giving 0..3.
            BombCard firstCard = (BombCard) CollectionUtils.firstOrNull((List) hands.get(0));
            cutter = stableHash(roomId + "-cutter-" + (firstCard != null ? firstCard.cardId : null));
        }
        applyAction(new StateUpdater(this, cutter, 5));
        // Per-round scoring records start empty for the new hand.
        playedKeys.clear();
        finishedHands = null;
        trickTracker = new CallbackQueue(0);
        dealt = false;
    }

    /**
     * Scores a BombStars play for a seat once per round. A played bomb that is not a joker bomb
     * scores only if it uses every card of its rank the seat still holds, so the call must come
     * before the cards leave the hand. Bombs found at the end (fromHand) skip that check.
     */
    public final void recordBomb(BombPlay play, int seat, boolean fromHand) {
        if (!(play.pattern instanceof BombStars)) {
            return;
        }
        List cards = play.cards;
        XinhuaBombScoreEvent event = null;
        int index = 0;
        int rank = play.rank;
        if (!fromHand && !play.isJokerBomb()) {
            List hand = (List) CollectionUtils.getOrNull(seat, hands);
            if (hand == null) {
                hand = mc.a;
            }
            int inHand = 0;
            for (Object card : hand) {
                if (((BombCard) card).order == rank) {
                    inHand++;
                }
            }
            int naturals = 0;
            for (Object card : cards) {
                if (!((BombCard) card).isBigJoker()) {
                    naturals++;
                }
            }
            if (inHand != naturals) {
                return;
            }
        }
        int round = this.roundNo;
        ArrayList ids = new ArrayList<>(IterableUtils.sizeOf(cards));
        Iterator iterator = cards.iterator();
        while (iterator.hasNext()) {
            ids.add(((BombCard) iterator.next()).cardId);
        }
        // Example: round 2, seat 1 and ids b and a give a key starting 2:1: with the sorted ids a
        // then b joined. A repeated add returns false and the bomb is ignored.
        String key = round + ":" + seat + ":" + Lists.joinToString(CollectionUtils.sorted(ids), ",", null,
                null, null, 62);
        if (!playedKeys.add(key)) {
            return;
        }
        int count = this.playerCount;
        // Two players: the bomb counts toward the bonus until the bonus is settled. A joker bomb
        // always counts until then; any other bomb counts only if its rank is unbroken.
        if (count == 2) {
            CallbackQueue tracker = this.trickTracker;
            if (!tracker.running && (play.isJokerBomb()
                    || !((Set) ((ArrayList) tracker.queue).get(seat)).contains(rank))) {
                ((int[]) tracker.lock)[seat]++;
            }
        }
        BombPattern pattern = play.pattern;
        BombStars stars;
        if (pattern instanceof BombStars) {
            stars = (BombStars) pattern;
        } else {
            stars = null;
        }
        if (stars != null && !cards.isEmpty()) {
            boolean jokerBomb = play.isJokerBomb();
            String rankLabel;
            // Rank orders 11 to 16 map to letter labels and the joker label, and lower orders use
            // their number. A joker bomb is scored as a rank-2 bomb of size 8.
            if (!jokerBomb) {
                switch (rank) {
                    case 11:
                        rankLabel = "J";
                        break;
                    case 12:
                        rankLabel = "Q";
                        break;
                    case 13:
                        rankLabel = "K";
                        break;
                    case 14:
                        rankLabel = "A";
                        break;
                    case 15:
                        rankLabel = "2";
                        break;
                    case 16:
                        rankLabel = "\u738b";
                        break;
                    default:
                        rankLabel = String.valueOf(rank);
                        break;
                }
            } else {
                rankLabel = "2";
            }
            int size = stars.stars;
            Chunk3 result;
            if (jokerBomb) {
                Chunk3 base = RoomAccess.computeRankInfo("2", 8, count);
                result = new Chunk3(base.first, Boolean.TRUE);
            } else {
                result = RoomAccess.computeRankInfo(rankLabel, size, count);
            }
            int score = ((Number) result.first).intValue();
            boolean flag = (Boolean) result.second;
            int level = jokerBomb ? RoomAccess.computeRankLevel("2", 8, count) : RoomAccess.computeRankLevel(rankLabel, size, count);
            if (score > 0 && seat >= 0 && seat < 4) {
                // The bomber gains the score; every other seat pays a third of it.
                int share = score / 3;
                // Example: a score of 30 gives +30 to the bomber and -10 to each of the other
                // three; a score of 10 gives +10 and -3 each.
                ArrayList deltas = new ArrayList<>(4);
                for (; index < 4; index++) {
                    deltas.add(index == seat ? score : -share);
                }
                event = new XinhuaBombScoreEvent(++nextPlayId, seat, getPlayerName(seat), level, rankLabel, score, deltas, flag,
                        fromHand);
            }
        }
        // Applies the deltas to the entries, builds the history lines and stores the event in the
        // state.
        if (event != null) {
            ArrayList entries = RoomAccess.applyEntryBonuses(this.state.scoreEntries, event.deltas);
            ArrayList lines = RoomAccess.buildHistoryScores(this.state.bombScoreHistories, entries);
            this.state = XinhuaBombMatchState.copy(this.state, null, null, null, null, null, null, 0, null, null,
                    null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false,
                    null, false, false, 0, 0, 0, null, 0, entries, lines, event, -1, 7);
        }
    }

    /**
     * In FINISHED with revealed hands, returns a seat's revealed order; otherwise returns the
     * seat's hand sorted by cardSort.
     */
    public final List getHandCards(int seat) {
        List sorted = null;
        ArrayList revealed;
        List cards;
        if (state.phase == DealPhase.FINISHED && (revealed = finishedHands) != null) {
            cards = (List) CollectionUtils.getOrNull(seat, revealed);
        } else {
            cards = null;
        }
        if (cards == null) {
            List hand = (List) CollectionUtils.getOrNull(seat, hands);
            if (hand != null) {
                CardSortReference sortReference = new CardSortReference(2, this, GameRoom2.class, "cardSort",
                        "cardSort(Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;Lcom/obnevio/chesslobby/xinhua/XinhuaBombCard;)I",
                        14);
                sorted = CollectionUtils.sortedWith(hand, new FunctionComparator(sortReference, 12));
            }
            if (sorted == null) {
                cards = mc.a;
            } else {
                cards = sorted;
            }
        }
        return cards;
    }

    public final void clearMessage() {
        message = null;
        messageCode = 0;
    }

    // The forms the table views call these under.

    public final String getSeatName(int seat) {
        return getPlayerName(seat);
    }

    public final int getSeatAt(int index) {
        return seatAt(index);
    }

    public final int getTurnSeat(int seat) {
        return getTurnIndex(seat);
    }

    public final List getHand(int seat) {
        return getHandCards(seat);
    }

    public final List cardsForSeat(int seat) {
        return getHandCards(seat);
    }

    public final String playSelectedCards(BombPattern pattern) {
        return playSelected(pattern);
    }

    public final boolean isPlayingTurn() {
        return isMyTurn();
    }

    public final boolean isPoisonSeatTurn() {
        return isChoosingPoison();
    }

    /** The local seat's turn: it plays or passes (the pass and hint commands and trustee check the play to beat). */
    public final boolean canLeadNow() {
        return isMyTurn();
    }

    /**
     * Cards in the deck, as startNewRound builds it: 44 per deck (5 to 2, four suits) plus the
     * jokers, 92 with two decks and 132 with three. getTargetScore gives the same count.
     */
    public final int getTotalCards() {
        return getTargetScore();
    }

    /** The seat dealing starts from (the cutter, see cutDeck), so each seat's dealt count can be worked out. */
    public final int getRelativeSeat() {
        return getCutOffset();
    }

    public final void reset() {
        resetForNextRound();
    }

    /** The finish title of a seat (上游 ...), null while it is still playing. */
    public final String getSeatTitle(int seat) {
        return getFinishLabel(seat);
    }

    public final void setReadyStates(ArrayList ready, boolean confirmed) {
        submitReady(ready, confirmed);
    }

    public final void updateReady(ArrayList ready, boolean confirmed) {
        submitReady(ready, confirmed);
    }

    /** Turns trusteeship off if it is on. */
    public final void cancelTrusteeship() {
        // With a remote, toggleTrustee sends the request instead of changing state here.
        if (this.state.trusteeEnabled) toggleTrustee();
    }

    public final void clearMessageFor(Integer seat) {
        // A null seat is ignored.
        if (seat != null) dismissNotice(seat);
    }

    public final boolean isDecidingTurn() {
        return isChoosingPoison();
    }

    /** The card points a seat has collected. */
    public final int getCardPoints(int seat) {
        return getScore(seat);
    }
}
