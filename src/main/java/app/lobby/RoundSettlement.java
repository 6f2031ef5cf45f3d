/*
 * Holds a round's winning team and two result lists, and compares by value across all three
 * fields. The lists are kept as passed in, so changing them later changes equals and hashCode.
 */
package app.lobby;

import java.util.ArrayList;

public final class RoundSettlement {

    public final int winningTeam;

    public final ArrayList baseDeltas;

    public final ArrayList netResults;

    public RoundSettlement(int i, ArrayList arrayList, ArrayList arrayList2) {
        this.winningTeam = i;
        this.baseDeltas = arrayList;
        this.netResults = arrayList2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundSettlement)) {
            return false;
        }
        RoundSettlement roundSettlement2 = (RoundSettlement) obj;
        return this.winningTeam == roundSettlement2.winningTeam && this.baseDeltas.equals(roundSettlement2.baseDeltas) && this.netResults.equals(roundSettlement2.netResults);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (31 × team + baseHash) × 31 + netHash, so values equal under
        // equals produce the same hash.
        return this.netResults.hashCode() + ((this.baseDeltas.hashCode() + (Integer.hashCode(this.winningTeam) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "XinhuaRoundSettlement(winningTeam=" + this.winningTeam + ", baseDeltas=" + this.baseDeltas + ", netResults=" + this.netResults + ")";
    }
}
