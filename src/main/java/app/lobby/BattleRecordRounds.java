/*
 * Holds the per-round scores for one battle record and checks them against that record's summary.
 * matchesRecord first collects the ids of both teams' players. It then requires all of these to
 * agree: record id, distinct ids, round count, round numbering from 1, the players scored in each
 * round and each player's total. The first mismatch returns false. equals and hashCode use the id
 * and the round list.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class BattleRecordRounds {
    public final String recordId;
    public final ArrayList rounds;

    public BattleRecordRounds(String recordId, ArrayList rounds) {
        GameUtils.checkParameterNotNull(recordId, "recordId");
        this.recordId = recordId;
        this.rounds = rounds;
    }

    public final boolean matchesRecord(BattleRecord record) {
        GameUtils.checkParameterNotNull(record, "record");
        ArrayList players = CollectionUtils.plus(record.leftTeam, record.rightTeam);
        ArrayList playerIds = new ArrayList(IterableUtils.collectionSizeOrDefault(players));
        Iterator it = players.iterator();
        // The loop only collects ids; all checks run once the player iterator is exhausted.
        while (true) {
            boolean hasNext = it.hasNext();
            ArrayList roundList = this.rounds;
            if (!hasNext) {
                Set playerIdSet = CollectionUtils.toSet(playerIds);
                // A set smaller than the player list means a repeated id: three players with ids
                // a, b, a give a set of size 2 and fail.
                if (!GameUtils.valuesEqual(this.recordId, record.id) || playerIdSet.size() != players.size() || roundList.size() != record.replayRoundCount) {
                    return false;
                }
                // Rounds must be numbered 1, 2, 3, ... and each must score exactly the record's players
                IndexingIterable indexedRounds = CollectionUtils.withIndex(roundList);
                // The loop is skipped only when the indexed view is an empty collection; otherwise
                // every round is visited in order.
                if (!((Object) indexedRounds instanceof Collection) || !((Collection) (Object) indexedRounds).isEmpty()) {
                    Iterator it2 = indexedRounds.iterator();
                    while (true) {
                        IndexingIterator indexingIterator = (IndexingIterator) it2;
                        if (!indexingIterator.iterator.hasNext()) {
                            break;
                        }
                        IndexedValue indexedValue = (IndexedValue) indexingIterator.next();
                        int index = indexedValue.index;
                        BattleRecordRound battleRecordRound = (BattleRecordRound) indexedValue.value;
                        // Example: the round at index 1 must carry number 2, and its score keys
                        // must equal the id set exactly, with no extra or missing player.
                        if (battleRecordRound.number != index + 1 || !GameUtils.valuesEqual(battleRecordRound.scores.keySet(), playerIdSet)) {
                            return false;
                        }
                    }
                }
                // With no players there are no totals to test, so the earlier id and round-count
                // checks decide the result.
                if (players.isEmpty()) {
                    return true;
                }
                // Each player's total must equal the sum of their round scores
                Iterator it3 = players.iterator();
                while (it3.hasNext()) {
                    BattleRecordPlayer battleRecordPlayer = (BattleRecordPlayer) it3.next();
                    Iterator it4 = roundList.iterator();
                    // Each round's score is read as an int but summed as a long. Every id is
                    // present as a key because each round's keys already matched the id set.
                    long total = 0;
                    while (it4.hasNext()) {
                        total += ((Number) MapUtil.getValue(((BattleRecordRound) it4.next()).scores, battleRecordPlayer.id)).intValue();
                    }
                    // Example: round scores 3, -1 and 5 sum to 7, which must equal the player's
                    // stored score.
                    if (total != battleRecordPlayer.score) {
                        return false;
                    }
                }
                return true;
            }
            playerIds.add(((BattleRecordPlayer) it.next()).id);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BattleRecordRounds)) {
            return false;
        }
        BattleRecordRounds battleRecordRounds = (BattleRecordRounds) obj;
        return GameUtils.valuesEqual(this.recordId, battleRecordRounds.recordId) && this.rounds.equals(battleRecordRounds.rounds);
    }

    @Override
    public final int hashCode() {
        // Id hash times 31 plus the rounds hash, built from the same two fields equals compares.
        return this.rounds.hashCode() + (this.recordId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "BattleRecordRounds(recordId=" + this.recordId + ", rounds=" + this.rounds + ")";
    }
}
