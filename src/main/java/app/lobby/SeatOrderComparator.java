/*
 * Orders seat indices for round settlement by the players' totals, highest first. It reads
 * rollupTotal when config.smoothScroll is set and total otherwise. Equal totals, including two
 * nulls, keep ascending seat order, and a null total sorts after any number. Example: totals 5, 9,
 * 5 for seats 0, 1, 2 sort as 1, 0, 2.
 */
package app.lobby;

import java.util.Comparator;
import java.util.List;

public final class SeatOrderComparator implements Comparator {
    public final GameBoardView config;
    public final RoundSettlementData holder;

    public SeatOrderComparator(GameBoardView config, RoundSettlementData holder) {
        this.config = config;
        this.holder = holder;
    }

    @Override
    public int compare(Object first, Object second) {
        // Arguments are Integer indices into holder.players; any other type fails the cast.
        Integer leftIndex = (Integer) first;
        Integer rightIndex = (Integer) second;
        Integer left;
        if (this.config.smoothScroll) {
            List players = this.holder.players;
            left = ((RoundSettlementPlayer) players.get(leftIndex)).rollupTotal;
        } else {
            List players = this.holder.players;
            left = ((RoundSettlementPlayer) players.get(leftIndex)).total;
        }

        Integer right;
        if (this.config.smoothScroll) {
            List players = this.holder.players;
            right = ((RoundSettlementPlayer) players.get(rightIndex)).rollupTotal;
        } else {
            List players = this.holder.players;
            right = ((RoundSettlementPlayer) players.get(rightIndex)).total;
        }

        int firstValue;
        int secondValue;
        if (GameUtils.valuesEqual(left, right)) {
            // Equal totals keep seat order
            firstValue = leftIndex;
            secondValue = rightIndex;
        } else {
            if (left == null) {
                return 1;
            }
            if (right == null) {
                return -1;
            }
            // Higher totals come first
            firstValue = right;
            secondValue = left;
        }

        return GameUtils.compareInts(firstValue, secondValue);
    }
}
