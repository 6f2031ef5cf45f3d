/*
 * Immutable value for one card, holding id, rank and suit strings, a red flag and an integer
 * order. Equality and hashing cover all five fields, so two instances with the same values act as
 * the same map key or set member.
 */
package app.lobby;

public final class BombCard {
    public final String cardId;
    public final boolean isRed;
    public final int order;
    public final String rank;
    public final String suit;

    /**
     * id, rank and suit must be non-null; order and isRed accept any value.
     */
    public BombCard(int order, String id, String rank, String suit, boolean isRed) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(rank, "rank");
        GameUtils.checkParameterNotNull(suit, "suit");
        this.cardId = id;
        this.rank = rank;
        this.suit = suit;
        this.isRed = isRed;
        this.order = order;
    }

    /**
     * True only when rank equals the "王" literal and order is exactly 16; the same rank with any
     * other order gives false.
     */
    public final boolean isBigJoker() {
        return GameUtils.valuesEqual(this.rank, "王") && this.order == 16;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BombCard)) {
            return false;
        }
        BombCard bombCard = (BombCard) obj;
        return GameUtils.valuesEqual(this.cardId, bombCard.cardId) && GameUtils.valuesEqual(this.rank, bombCard.rank) && GameUtils.valuesEqual(this.suit, bombCard.suit) && this.isRed == bombCard.isRed && this.order == bombCard.order;
    }

    @Override
    public final int hashCode() {
        // Folds in the same five fields that equals compares, so equal cards always hash alike.
        return Integer.hashCode(this.order) + CommonUtils.hashBoolean(CommonUtils.hashString(this.suit, CommonUtils.hashString(this.rank, this.cardId.hashCode() * 31, 31), 31), 31, this.isRed);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendIntAndBuild(new StringBuilder("XinhuaBombCard(id=").append(this.cardId).append(", rank=").append(this.rank).append(", suit=").append(this.suit).append(", isRed=").append(this.isRed).append(", order="), this.order, ")");
    }
}
