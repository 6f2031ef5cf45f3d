/*
 * Value object for one scoring event of a player, with equals, hashCode and toString over all nine
 * fields. Two events are equal only when every field matches. Strings are compared through
 * GameUtils.valuesEqual, and deltas through ArrayList.equals, which requires the same elements in
 * the same order.
 */
package app.lobby;

import java.util.ArrayList;

public final class XinhuaBombScoreEvent {
    public final boolean fromHand;
    public final boolean isSpecial;
    public final int stars;
    public final String rank;
    public final int eventId;
    public final String playerName;
    public final int player;
    public final int selfScore;
    /**
     * Stored as given rather than copied, so later changes to that list change the equals,
     * hashCode and toString results.
     */
    public final ArrayList deltas;

    /**
     * Only playerName and rank are checked for null.
     */
    public XinhuaBombScoreEvent(int eventId, int player, String playerName, int stars, String rank, int selfScore, ArrayList deltas, boolean isSpecial, boolean fromHand) {
        GameUtils.checkParameterNotNull(playerName, "playerName");
        GameUtils.checkParameterNotNull(rank, "rank");
        this.eventId = eventId;
        this.player = player;
        this.playerName = playerName;
        this.stars = stars;
        this.rank = rank;
        this.selfScore = selfScore;
        this.deltas = deltas;
        this.isSpecial = isSpecial;
        this.fromHand = fromHand;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XinhuaBombScoreEvent)) {
            return false;
        }
        XinhuaBombScoreEvent xinhuaBombEvent = (XinhuaBombScoreEvent) obj;
        if (this.eventId != xinhuaBombEvent.eventId) {
            return false;
        }
        if (this.player != xinhuaBombEvent.player) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.playerName, xinhuaBombEvent.playerName)) {
            return false;
        }
        if (this.stars != xinhuaBombEvent.stars) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.rank, xinhuaBombEvent.rank)) {
            return false;
        }
        if (this.selfScore != xinhuaBombEvent.selfScore) {
            return false;
        }
        // List equality goes element by element in order, each element deciding through its own
        // equals.
        if (!this.deltas.equals(xinhuaBombEvent.deltas)) {
            return false;
        }
        if (this.isSpecial != xinhuaBombEvent.isSpecial) {
            return false;
        }
        return this.fromHand == xinhuaBombEvent.fromHand;
    }

    @Override
    public int hashCode() {
        // Nests CommonUtils helpers so the fields fold in constructor order, from eventId times 31
        // through isSpecial, with Boolean.hashCode(fromHand) added last.
        return Boolean.hashCode(this.fromHand) + CommonUtils.hashBoolean((this.deltas.hashCode() + CommonUtils.hashInt(this.selfScore, CommonUtils.hashString(this.rank, CommonUtils.hashInt(this.stars, CommonUtils.hashString(this.playerName, CommonUtils.hashInt(this.player, Integer.hashCode(this.eventId) * 31, 31), 31), 31), 31), 31)) * 31, 31, this.isSpecial);
    }

    @Override
    public String toString() {
        int id = this.eventId;
        int playerIndex = this.player;
        String name = this.playerName;
        int starCount = this.stars;
        String rankText = this.rank;
        int score = this.selfScore;
        ArrayList deltaList = this.deltas;
        boolean special = this.isSpecial;
        boolean hand = this.fromHand;
        // Fields appear in constructor order as name=value pairs; deltas prints through
        // ArrayList.toString.
        StringBuilder sb = new StringBuilder("XinhuaBombScoreEvent(id=");
        sb.append(id);
        sb.append(", player=");
        sb.append(playerIndex);
        sb.append(", playerName=");
        sb.append(name);
        sb.append(", stars=");
        sb.append(starCount);
        sb.append(", rank=");
        sb.append(rankText);
        sb.append(", selfScore=");
        sb.append(score);
        sb.append(", deltas=");
        sb.append(deltaList);
        sb.append(", isSpecial=");
        sb.append(special);
        sb.append(", fromHand=");
        sb.append(hand);
        sb.append(")");
        return sb.toString();
    }
}
