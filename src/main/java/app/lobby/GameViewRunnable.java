/*
 * Runs one piece of deferred table-view work chosen by an integer action code, reading and
 * changing the target TableView and its GameRoom2 controller. Action 0 settles a finished round in
 * a local game: it rebuilds per-seat card and bomb scores, picks the winning team, works out
 * per-seat transfers and net results, writes new score rows into the match state and hands the
 * next seat to applyAction. Actions 1 and 2 reset round decisions, 3 clears the last tap, 4
 * animates the card scale back to 1, 5 declines a pending poison choice for a non-zero seat, 6
 * makes one automatic move for a non-zero seat, 7 and 8 refresh state, and any other code installs
 * a freshly resolved settlement scene. Branches 1, 2, 6, 8 and the default check released first.
 * The scoring in action 0 runs only while dealt is false and sets it true, and lastSeat is cleared
 * at the end, so a repeat run does no state work.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class GameViewRunnable implements Runnable {
    /**
     * Branch selector read by run(): 0 to 8 pick a specific case and any other value falls to the
     * default settlement-scene branch.
     */
    public final int action;
    /**
     * View whose state and controller every branch acts on; fixed at construction.
     */
    public final TableView target;

    /**
     * Parameters arrive as (view, action), the reverse of the field order.
     */
    public GameViewRunnable(TableView tableView, int i) {
        this.action = i;
        this.target = tableView;
    }

    @Override
    public final void run() {
        TableView tableView = this.target;
        switch (this.action) {
            // Ends a round. The state work happens only in a local game (no remote) with a pending
            // lastSeat. The blocked reset and the redraw below run in every case.
            case 0: {
                GameRoom2 controller = tableView.gameState;
                if (controller.remote == null) {
                    Integer lastSeat = controller.lastSeat;
                    if (lastSeat != null) {
                        int seat = lastSeat.intValue();
                        // When startsFirst is set, the message for the pending seat is cleared
                        // before anything else happens to it.
                        if (controller.startsFirst) {
                            controller.clearMessageFor(seat);
                        }
                        // With dealt already true the scoring has run before, so the seat handed
                        // to applyAction becomes the recorded winner when there is one and
                        // otherwise stays lastSeat.
                        if (controller.dealt) {
                            Integer winningTeam = controller.state.winner;
                            if (winningTeam != null) {
                                seat = winningTeam.intValue();
                            }
                        } else {
                            // dealt is set before scoring begins, so this scoring block is entered
                            // only while dealt is false.
                            controller.dealt = true;
                            List<BombScoreEntry> entries = controller.state.scoreEntries;
                            // Map capacity comes from MapSizing for the entry count, with a floor
                            // of 16.
                            int capacity = MapSizing.mapCapacity(IterableSizes.sizeOf(entries));
                            if (capacity < 16) {
                                capacity = 16;
                            }
                            // Entries are keyed by player; if two entries share a player, the
                            // later one replaces the earlier value but keeps the first insertion
                            // position.
                            Map linkedHashMap = new LinkedHashMap(capacity);
                            for (Object element : entries) {
                                Object obj = element;
                                linkedHashMap.put(((BombScoreEntry) obj).player, obj);
                            }
                            ArrayList<Integer> cardPoints = new ArrayList<>(4);
                            int cardScore;
                            // Builds the card scores for seats 0 to 3: a seat with no entry, or an
                            // entry whose cardScore is null, contributes 0, and the update step
                            // hands each seat's value and index to addAndAdvance.
                            for (int i = 0; i < 4; i = CommonUtils.addAndAdvance(cardScore, cardPoints, i, 1)) {
                                BombScoreEntry bombScoreEntry = (BombScoreEntry) linkedHashMap.get(Integer.valueOf(i));
                                Integer score = bombScoreEntry != null ? bombScoreEntry.cardScore : null;
                                if (score == null) {
                                    score = 0;
                                }
                                cardScore = score;
                            }
                            ArrayList<Integer> bombPoints = new ArrayList<>(4);
                            int bombScore;
                            // Same per-seat gathering for bombScore, again using 0 for a missing
                            // entry or a null score.
                            for (int i2 = 0; i2 < 4; i2 = CommonUtils.addAndAdvance(bombScore, bombPoints, i2, 1)) {
                                BombScoreEntry bombScoreEntry2 = (BombScoreEntry) linkedHashMap.get(Integer.valueOf(i2));
                                Integer score = bombScoreEntry2 != null ? bombScoreEntry2.bombScore : null;
                                if (score == null) {
                                    score = 0;
                                }
                                bombScore = score;
                            }
                            // seatTeams is read by seat index throughout: seatTeams.get(seat)
                            // gives that seat's team id.
                            List<Integer> seatTeams = ArrayConversions.toList(controller.seatTeam);
                            List<Integer> finishOrder = controller.state.finishOrder;
                            // Two-player games use 45 as the low-score threshold and 40 as the
                            // transfer amount chosen below; any other player count uses 65 for
                            // both.
                            int bombAward = controller.playerCount == 2 ? 45 : 65;
                            Integer bombTailPlayer = controller.state.upperPlayer;
                            Integer bombPlayer = controller.state.poisonPlayer;
                            GameUtils.checkParameterNotNull(finishOrder, "finishOrder");
                            // finishOrder must be non-null, and all three per-seat lists must hold
                            // exactly four entries, or the round fails with
                            // IllegalArgumentException before any score row is written.
                            if (!(cardPoints.size() == 4 && bombPoints.size() == 4 && seatTeams.size() == 4)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // Exactly two distinct team ids are required: a three-to-one split
                            // still passes, but one team or three teams throws.
                            List<Integer> teams = ListOps.distinct(seatTeams);
                            if (teams.size() != 2) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            int capacity2 = MapSizing.mapCapacity(IterableSizes.sizeOf(teams));
                            if (capacity2 < 16) {
                                capacity2 = 16;
                            }
                            // Card points summed per team
                            Map<Integer, Integer> points = new LinkedHashMap<>(capacity2);
                            // For each team, the seats whose team matches are collected and their
                            // card points added. Example: seatTeams [0,1,0,1] and cardPoints
                            // [30,10,25,35] give team 0 → 55 and team 1 → 45.
                            for (Object element : teams) {
                                int team = ((Number) element).intValue();
                                IndexRange teamRange = CollectionUtilsKt.indices(cardPoints);
                                ArrayList<Object> teamSeats = new ArrayList<>();
                                Iterator it = teamRange.iterator();
                                while (true) {
                                    IntRangeIterator rangeIterator = (IntRangeIterator) it;
                                    if (!rangeIterator.hasNext) {
                                        break;
                                    }
                                    Object next = rangeIterator.next();
                                    if (((Number) seatTeams.get(((Number) next).intValue())).intValue() == team) {
                                        teamSeats.add(next);
                                    }
                                }
                                int sum = 0;
                                for (Object seatIndex : teamSeats) {
                                    sum += ((Number) cardPoints.get(((Number) seatIndex).intValue())).intValue();
                                }
                                points.put(Integer.valueOf(team), Integer.valueOf(sum));
                            }
                            // adjustedPoints takes the transfers below, while points keeps the raw
                            // sums that losingPoints is read from later.
                            Map<Integer, Integer> adjustedPoints = MapUtil.toMutableMap(points);
                            int capTransfer = bombAward == 45 ? 40 : 65;
                            // trailingSeats holds the leading entries of finishOrder, at most
                            // three.
                            List<Integer> trailingSeats = ListOps.take(finishOrder, 3);
                            IndexProgression playerRange = CollectionUtilsKt.indices(cardPoints);
                            // Transfer points between the two teams before picking the winner
                            settle:
                            {
                                // First rule: when the poison player is a valid seat and is also
                                // the upper player, that seat's team gains capTransfer and the
                                // other team loses it. Example with four players: 55/45 becomes
                                // 120/-20 if the seat is on team 0.
                                if (bombPlayer != null && playerRange.contains(bombPlayer.intValue()) && GameUtils.valuesEqual(bombTailPlayer, bombPlayer)) {
                                    int bombTeam = ((Number) seatTeams.get(bombPlayer.intValue())).intValue();
                                    // Finds the team that differs from bombTeam; with exactly two
                                    // distinct teams one is always found.
                                    Iterator teamIterator = teams.iterator();
                                    Number other;
                                    do {
                                        if (!teamIterator.hasNext()) {
                                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                        }
                                        other = (Number) teamIterator.next();
                                    } while (other.intValue() == bombTeam);
                                    int otherTeam = other.intValue();
                                    adjustedPoints.put(Integer.valueOf(bombTeam), Integer.valueOf(((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(bombTeam))).intValue() + capTransfer));
                                    adjustedPoints.put(Integer.valueOf(otherTeam), Integer.valueOf(((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(otherTeam))).intValue() - capTransfer));
                                } else if (bombPlayer == null && trailingSeats.size() >= 2 && ListOps.distinct(trailingSeats).size() == trailingSeats.size()) {
                                    if (!trailingSeats.isEmpty()) {
                                        Iterator seatIterator = trailingSeats.iterator();
                                        while (seatIterator.hasNext()) {
                                            int seatIndex = ((Number) seatIterator.next()).intValue();
                                            if (seatIndex < 0 || seatIndex >= cardPoints.size()) {
                                                break settle;
                                            }
                                        }
                                    }
                                    // count is how many trailing seats share the first finisher's
                                    // team, the first finisher included.
                                    int count;
                                    if (trailingSeats.isEmpty()) {
                                        count = 0;
                                    } else {
                                        Iterator seatIterator = trailingSeats.iterator();
                                        count = 0;
                                        while (seatIterator.hasNext()) {
                                            if (((Number) seatTeams.get(((Number) seatIterator.next()).intValue())).intValue() == ((Number) seatTeams.get(((Number) trailingSeats.get(0)).intValue())).intValue() && ++count < 0) {
                                                CollectionUtilsKt.throwCountOverflow();
                                                throw null;
                                            }
                                        }
                                    }
                                    // Exactly two matches means the first finisher's team gains
                                    // capTransfer from the other. Example: finishOrder [0,2,1]
                                    // with seatTeams [0,1,0,1] gives teams 0,0,1, so count is 2
                                    // and team 0 gains 65; finishOrder [0,1,3] gives teams 0,1,1,
                                    // count 1, and no transfer.
                                    if (count == 2) {
                                        int leadTeam = ((Number) seatTeams.get(((Number) trailingSeats.get(0)).intValue())).intValue();
                                        Iterator teamIterator = teams.iterator();
                                        Number other;
                                        do {
                                            if (!teamIterator.hasNext()) {
                                                throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                            }
                                            other = (Number) teamIterator.next();
                                        } while (other.intValue() == leadTeam);
                                        int oppositeTeam = other.intValue();
                                        adjustedPoints.put(Integer.valueOf(leadTeam), Integer.valueOf(((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(leadTeam))).intValue() + capTransfer));
                                        adjustedPoints.put(Integer.valueOf(oppositeTeam), Integer.valueOf(((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(oppositeTeam))).intValue() - capTransfer));
                                    }
                                }
                            }
                            // Tie-break team: the team of the pending seat when it is a valid
                            // index, else the first team.
                            int winningTeam2 = seat >= 0 && seat < seatTeams.size() ? ((Number) seatTeams.get(seat)).intValue() : ((Number) ListOps.first(teams)).intValue();
                            // The team with more adjusted points wins, and equal adjusted points
                            // go to the tie-break team. Example: 120 against -20 gives the first
                            // team; 50 against 50 gives the tie-break team.
                            int winningTeam3 = ((Number) teams.get(0)).intValue();
                            int oppositeTeam2 = ((Number) teams.get(1)).intValue();
                            if (((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(winningTeam3))).intValue() <= ((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(oppositeTeam2))).intValue()) {
                                if (((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(oppositeTeam2))).intValue() > ((Number) MapUtil.getValue(adjustedPoints, Integer.valueOf(winningTeam3))).intValue()) {
                                    winningTeam3 = oppositeTeam2;
                                } else {
                                    winningTeam3 = winningTeam2;
                                }
                            }
                            // losingTeam is whichever of the two teams is not the winner.
                            Iterator teamIterator = teams.iterator();
                            Number candidate;
                            do {
                                if (!teamIterator.hasNext()) {
                                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                }
                                candidate = (Number) teamIterator.next();
                            } while (candidate.intValue() == winningTeam3);
                            int losingTeam = candidate.intValue();
                            // losingPoints reads the raw card-point sum, not the value after the
                            // transfers.
                            int losingPoints = ((Number) MapUtil.getValue(points, Integer.valueOf(losingTeam))).intValue();
                            IndexProgression upperRange = CollectionUtilsKt.indices(cardPoints);
                            // upperOnLosingTeam holds when the upper player is a valid seat on the
                            // losing team.
                            boolean upperOnLosingTeam = bombTailPlayer != null && upperRange.contains(bombTailPlayer.intValue()) && ((Number) seatTeams.get(bombTailPlayer.intValue())).intValue() == losingTeam;
                            // Base stake per seat: 2 when a poison player exists, otherwise 1.
                            int baseTransfer = bombPlayer != null ? 2 : 1;
                            IndexProgression poisonRange = CollectionUtilsKt.indices(cardPoints);
                            // countBombBreach holds when the poison player is a valid seat on the
                            // losing team and is among the first three finishers.
                            boolean countBombBreach = bombPlayer != null && poisonRange.contains(bombPlayer.intValue()) && ((Number) seatTeams.get(bombPlayer.intValue())).intValue() == losingTeam && ListOps.take(finishOrder, 3).contains(bombPlayer);
                            boolean bombAutoPenalty = false;
                            // bombAutoPenalty can only be set without a poison player: the losing
                            // team must have exactly two seats, the first three finishers must be
                            // distinct valid seats led by the upper player, and the second and
                            // third finishers must both be on the losing team.
                            if (bombPlayer == null) {
                                int losingTeamSize;
                                if (seatTeams.isEmpty()) {
                                    losingTeamSize = 0;
                                } else {
                                    Iterator seatTeamIterator = seatTeams.iterator();
                                    losingTeamSize = 0;
                                    while (seatTeamIterator.hasNext()) {
                                        if (((Number) seatTeamIterator.next()).intValue() == losingTeam && ++losingTeamSize < 0) {
                                            CollectionUtilsKt.throwCountOverflow();
                                            throw null;
                                        }
                                    }
                                }
                                if (losingTeamSize == 2 && trailingSeats.size() == 3 && ListOps.distinct(trailingSeats).size() == 3) {
                                    int firstSeat = ((Number) ListOps.first(trailingSeats)).intValue();
                                    if (bombTailPlayer != null && firstSeat == bombTailPlayer.intValue()) {
                                        boolean seatsValid = true;
                                        Iterator seatIterator = trailingSeats.iterator();
                                        while (seatIterator.hasNext()) {
                                            int seatIndex = ((Number) seatIterator.next()).intValue();
                                            if (seatIndex < 0 || seatIndex >= cardPoints.size()) {
                                                seatsValid = false;
                                                break;
                                            }
                                        }
                                        if (seatsValid) {
                                            List<Integer> restSeats = ListOps.drop(1, trailingSeats);
                                            boolean restOnLosingTeam = true;
                                            Iterator restIterator = restSeats.iterator();
                                            while (restIterator.hasNext()) {
                                                if (((Number) seatTeams.get(((Number) restIterator.next()).intValue())).intValue() != losingTeam) {
                                                    restOnLosingTeam = false;
                                                    break;
                                                }
                                            }
                                            if (restOnLosingTeam) {
                                                bombAutoPenalty = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // When none of the three flags hold, a losing team with 0 or fewer raw
                            // points multiplies the stake by 4, and one below bombAward doubles
                            // it. Example: four players, base 1, losing raw points 30 (below 65)
                            // gives 2, and 0 points gives 4.
                            if (!upperOnLosingTeam && !bombAutoPenalty && !countBombBreach) {
                                if (losingPoints <= 0) {
                                    baseTransfer *= 4;
                                } else if (losingPoints < bombAward) {
                                    baseTransfer *= 2;
                                }
                            }
                            // Four per-seat deltas are prepared by passing 0 to addAndAdvance for
                            // each seat, then overwritten below; set() needs all four slots to
                            // exist.
                            ArrayList<Integer> seatDeltas = new ArrayList<>(4);
                            for (int i3 = 0; i3 < 4; i3 = CommonUtils.addAndAdvance(0, seatDeltas, i3, 1)) {
                            }
                            IndexProgression deltaRange = CollectionUtilsKt.indices(cardPoints);
                            // With a valid poison seat, that seat takes three times the signed
                            // stake and each other seat the opposite single stake, so the four
                            // deltas sum to zero. Example: stake 2 with the poison seat on the
                            // winning team gives +6 to it and -2 to each of the other three.
                            if (bombPlayer != null && deltaRange.contains(bombPlayer.intValue())) {
                                int bombSeat = bombPlayer.intValue();
                                int winningSign = ((Number) seatTeams.get(bombSeat)).intValue() == winningTeam3 ? baseTransfer : -baseTransfer;
                                seatDeltas.set(bombSeat, winningSign * 3);
                                IndexRange otherRange = CollectionUtilsKt.indices(cardPoints);
                                ArrayList<Object> otherSeats = new ArrayList<>();
                                Iterator rangeIterator = otherRange.iterator();
                                while (true) {
                                    IntRangeIterator seatIterator = (IntRangeIterator) rangeIterator;
                                    if (!seatIterator.hasNext) {
                                        break;
                                    }
                                    Object next = seatIterator.next();
                                    if (((Number) next).intValue() != bombSeat) {
                                        otherSeats.add(next);
                                    }
                                }
                                for (Object otherSeat : otherSeats) {
                                    seatDeltas.set(((Number) otherSeat).intValue(), -winningSign);
                                }
                            } else {
                                // Otherwise each seat gets +stake on the winning team and -stake
                                // on the losing one, which sums to zero for a two-two split.
                                Iterator rangeIterator = CollectionUtilsKt.indices(cardPoints).iterator();
                                while (((IntRangeIterator) rangeIterator).hasNext) {
                                    int index = ((IntRangeIterator) rangeIterator).nextInt();
                                    seatDeltas.set(index, ((Number) seatTeams.get(index)).intValue() == winningTeam3 ? baseTransfer : -baseTransfer);
                                }
                            }
                            // Each seat's net result is its bomb score plus its delta. Example:
                            // bomb score 10 and delta -2 give 8.
                            IndexRange deltaIndices = CollectionUtilsKt.indices(seatDeltas);
                            ArrayList<Integer> netPoints = new ArrayList<>(IterableSizes.sizeOf(deltaIndices));
                            Iterator netIterator = deltaIndices.iterator();
                            while (((IntRangeIterator) netIterator).hasNext) {
                                int index = ((IntRangeIterator) netIterator).nextInt();
                                int delta = ((Number) seatDeltas.get(index)).intValue();
                                netPoints.add(Integer.valueOf(((Number) bombPoints.get(index)).intValue() + delta));
                            }
                            // settlement bundles the winning team, the deltas and the net results.
                            RoundSettlement settlement = new RoundSettlement(winningTeam3, seatDeltas, netPoints);
                            List<BombScoreEntry> entries2 = controller.state.scoreEntries;
                            ArrayList<BombScoreEntry> scoreRows = new ArrayList<>(IterableSizes.sizeOf(entries2));
                            for (BombScoreEntry bombScoreEntry3 : entries2) {
                                int row = bombScoreEntry3.player;
                                ArrayList netResults = settlement.netResults;
                                // Each score row takes the net result for its player index, or 0
                                // when the index is outside the net list, and its new total is the
                                // old totalScore (0 when null) plus that net result.
                                int netScore = ((Number) (row >= 0 && row < netResults.size() ? netResults.get(row) : Integer.valueOf(0))).intValue();
                                Integer totalScore = bombScoreEntry3.totalScore;
                                scoreRows.add(BombScoreEntry.copy(bombScoreEntry3, Integer.valueOf(netScore), Integer.valueOf((totalScore != null ? totalScore.intValue() : 0) + netScore), null, null, 25));
                            }
                            XinhuaBombMatchState current = controller.state;
                            GameUtils.checkParameterNotNull(current, "$this$update");
                            // The match state is replaced by a copy carrying the rebuilt score
                            // rows rather than changed in place.
                            controller.state = XinhuaBombMatchState.copy(current, null, null, null, null, null, null, 0, null, null, null, null, null, 0,
                                    null, null, 0, null, null, null, 0, null, null, null, null, false, false, null,
                                    false, false, 0, 0, 0, null, 0, scoreRows, null, null, -1, 55);
                            int[] seatTeam = controller.seatTeam;
                            GameUtils.checkParameterNotNull(seatTeam, "<this>");
                            // First seat belonging to the winning team
                            Iterator seatIterator = new IndexProgression(0, seatTeam.length - 1, 1).iterator();
                            // If no seat has the winning team id the search throws
                            // NoSuchElementException; the match found becomes the seat passed to
                            // applyAction.
                            do {
                                if (!((IntRangeIterator) seatIterator).hasNext) {
                                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                                }
                                seat = ((IntRangeIterator) seatIterator).nextInt();
                            } while (controller.seatTeam[seat] != settlement.winningTeam);
                        }
                        // The seat chosen above is wrapped in a StateUpdater with code 4 and
                        // applied to the controller.
                        controller.applyAction(new StateUpdater(controller, seat, 4));
                        // After the action, presetCut copies the current upper player, and the
                        // pending poison seat, finishing team and lastSeat are cleared; with
                        // lastSeat null a repeat of this action skips the state work.
                        controller.presetCut = controller.state.upperPlayer;
                        controller.pendingPoisonSeat = null;
                        controller.finishingTeam = null;
                        controller.lastSeat = null;
                    }
                }
                // Reached whether or not the state work ran, so the view is unblocked and redrawn
                // in a remote game too.
                tableView.blocked = false;
                tableView.updateState();
                tableView.invalidate();
                return;
            }
            case 1:
                // Skipped once the view is released or detached from its window.
                if (!tableView.released && tableView.isAttachedToWindow()) {
                    GameRoom2 roundController = tableView.gameState;
                    int roundNumber = roundController.state.roundNumber;
                    ArrayList snapshots = new ArrayList<>(4);
                    // One null snapshot for each of the four seats.
                    for (int i5 = 0; i5 < 4; i5++) {
                        snapshots.add(null);
                    }
                    // The decision record restarts for the current round with four empty snapshots.
                    tableView.diceRoller.setDecisions(roundNumber, snapshots);
                    // The view gets a copy of the match state whose four-entry Boolean list holds
                    // null for the first three entries and FALSE for the last.
                    tableView.updateDecisions(XinhuaBombMatchState.copy(roundController.state, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null,
                            0, null, CollectionUtilsKt.listOf(new Boolean[]{null, null, null, Boolean.FALSE}), null, 0, null, null, null,
                            null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -262145, 63));
                    tableView.invalidate();
                    return;
                }
                return;
            case 2:
                if (!tableView.released && tableView.isAttachedToWindow()) {
                    // Same as action 1 except that the decision record is left alone and the first
                    // Boolean entry is TRUE instead of null.
                    tableView.updateDecisions(XinhuaBombMatchState.copy(tableView.gameState.state, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null,
                            null, 0, null, CollectionUtilsKt.listOf(new Boolean[]{Boolean.TRUE, null, null, Boolean.FALSE}), null, 0, null,
                            null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null,
                            -262145, 63));
                    tableView.invalidate();
                    return;
                }
                return;
            case 3:
                // Clears the recorded tap time with no released check, then redraws.
                tableView.lastTapTime = null;
                tableView.invalidate();
                return;
            case 4:
                // Runs only when animating7 is false and an auto-scroll target exists.
                if (!tableView.animating7 && tableView.autoScrollTarget != null) {
                    // Any earlier scale animation is cancelled first so this path does not leave
                    // two animators driving cardScale.
                    ValueAnimator valueAnimator = tableView.animator3;
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    // Animates from the current cardScale back to 1.0 over 180 ms with easing out;
                    // SwitchedUpdateListener with code 7 receives each frame.
                    ValueAnimator scaleAnim = ValueAnimator.ofFloat(tableView.cardScale, 1.0f);
                    scaleAnim.setDuration(180L);
                    scaleAnim.setInterpolator(new DecelerateInterpolator());
                    scaleAnim.addUpdateListener(new SwitchedUpdateListener(7, tableView));
                    scaleAnim.start();
                    // Stored so the next run of this action can cancel it.
                    tableView.animator3 = scaleAnim;
                    return;
                }
                return;
            case 5:
                GameRoom2 bombState = tableView.gameState;
                // Local games only: when the poison decision is pending for a seat other than 0
                // during CHOOSING_POISON, that seat declines it through decidePoison with false.
                if (bombState.remote == null) {
                    Integer poisonOwner = bombState.state.poisonDecisionPlayer;
                    if (poisonOwner != null) {
                        int seat2 = poisonOwner.intValue();
                        XinhuaBombMatchState state2 = bombState.state;
                        if (state2.phase == DealPhase.CHOOSING_POISON && seat2 != 0) {
                            bombState.decidePoison(seat2, false);
                        }
                    }
                }
                // The view refreshes and the indicator is hidden even when no decision was made.
                tableView.updateState();
                tableView.indicatorShown = false;
                return;
            case 6:
                // A move is considered only while the view is live, its phase is PLAYING, the last
                // hand is not resolving and there is no winner; failing any of these only clears
                // isAnimating.
                if (!tableView.released && tableView.phase == GamePhase2.PLAYING) {
                    GameRoom2 playState = tableView.gameState;
                    XinhuaBombMatchState state3 = playState.state;
                    boolean resolvingLastHand = state3.isResolvingLastHand;
                    if (!resolvingLastHand) {
                        Integer pendingWinner = state3.winner;
                        if (pendingWinner == null) {
                            if (playState.remote == null) {
                                if (state3.phase == DealPhase.PLAYING) {
                                    // Seat 0 is never moved here. For another seat on turn, an
                                    // eliminated seat triggers skipEliminatedSeats; otherwise
                                    // choosePlay picks from that seat's hand against the lead
                                    // play, flagged for two-player games, and a null result makes
                                    // the seat pass.
                                    int turn = state3.currentPlayer;
                                    if (turn != 0 && pendingWinner == null && !resolvingLastHand) {
                                        if (playState.isSeatOut(turn)) {
                                            playState.skipEliminatedSeats();
                                        } else {
                                            BombPlay play = BombCombos.INSTANCE.choosePlay((List) playState.hands.get(turn), playState.getLeadPlay(), playState.playerCount == 2);
                                            if (play != null) {
                                                playState.playCardsFrom(play, turn);
                                            } else {
                                                playState.passTurn(turn);
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached after a move and also when the move was skipped for remote
                            // play, deal phase or seat 0: the view refreshes, restarts its phase
                            // clock from uptimeMillis and clears dealing and isAnimating.
                            tableView.updateState();
                            tableView.phaseStartTime = SystemClock.uptimeMillis();
                            tableView.dealing = false;
                            tableView.isAnimating = false;
                            tableView.invalidate();
                            return;
                        }
                    }
                }
                tableView.isAnimating = false;
                return;
            case 7:
                // Refreshes with no released check, unlike action 8.
                tableView.updateState();
                return;
            case 8:
                // Refreshes only while the view is not released.
                if (!tableView.released) {
                    tableView.updateState();
                    return;
                }
                return;
            default:
                // The animating flag is cleared even when the view is released.
                tableView.animating = false;
                if (!tableView.released) {
                    // finished is read before it is cleared so that its previous value is what
                    // reaches combine.
                    XinhuaSettlementData settlement = tableView.resolveState();
                    boolean hadSettlement = tableView.finished;
                    tableView.finished = false;
                    tableView.activeScene = settlement;
                    SettlementCloseAction settlementCloseAction = tableView.animator4;
                    // combine is called only when a SettlementCloseAction is present.
                    if (settlementCloseAction != null) {
                        settlementCloseAction.combine(settlement, hadSettlement);
                    }
                    return;
                }
                return;
        }
    }
}
