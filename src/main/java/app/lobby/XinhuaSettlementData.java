/*
 * Holds the settlement data of one room round: room id, round number, a player list and two
 * optional counts. Only roomId is null-checked at construction; equals, hashCode and toString each
 * visit the five fields in the same order.
 */
package app.lobby;

import java.util.ArrayList;

public final class XinhuaSettlementData {

    public final String roomId;

    public final int round;

    /**
     * Stored without a null check, yet equals and hashCode call methods on it directly, so both
     * need a non-null list.
     */
    public final ArrayList players;

    /**
     * totalRounds and lobbyWaitSeconds may be null; a null value adds 0 to the hash.
     */
    public final Integer totalRounds;

    public final Integer lobbyWaitSeconds;

    public XinhuaSettlementData(String str, int i, ArrayList list, Integer num, Integer num2) {
        GameUtils.checkParameterNotNull(str, "roomId");
        this.roomId = str;
        this.round = i;
        this.players = list;
        this.totalRounds = num;
        this.lobbyWaitSeconds = num2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XinhuaSettlementData)) {
            return false;
        }
        XinhuaSettlementData other = (XinhuaSettlementData) obj;
        String str = other.roomId;
        if (!GameUtils.valuesEqual(this.roomId, str)) {
            return false;
        }
        // round is a plain int, so it is compared with != rather than through valuesEqual.
        if (this.round != other.round) {
            return false;
        }
        if (!this.players.equals(other.players)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.totalRounds, other.totalRounds)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.lobbyWaitSeconds, other.lobbyWaitSeconds)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int javaObjectHashCode = this.roomId.hashCode() * 31;
        int objectHashCode = CommonUtils.hashInt(this.round, javaObjectHashCode, 31);
        // Each step adds the next field's hash and multiplies by 31, except after the last field,
        // so field order changes the result.
        int collectionHashCode = (this.players.hashCode() + objectHashCode) * 31;
        Integer num = this.totalRounds;
        int javaObjectHashCode2 = (collectionHashCode + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.lobbyWaitSeconds;
        return javaObjectHashCode2 + (num2 != null ? num2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("XinhuaSettlementData(roomId=");
        sb.append(this.roomId);
        sb.append(", round=");
        sb.append(this.round);
        sb.append(", players=");
        sb.append(this.players);
        sb.append(", totalRounds=");
        sb.append(this.totalRounds);
        sb.append(", lobbyWaitSeconds=");
        sb.append(this.lobbyWaitSeconds);
        sb.append(")");
        return sb.toString();
    }
}
