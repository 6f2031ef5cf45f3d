/*
 * Immutable value describing one card in a replay: its display label, whether it is red, its
 * value, and an optional ID and order. equals and hashCode cover all five fields, so two cards
 * match only when every field matches, with null IDs and orders counting as equal to each other.
 * The second constructor fills defaults from a bitmask.
 */
package app.lobby;

/**
 * 回放牌卡：展示用 label、是否红色、分值、牌 ID 与顺序。
 */
public final class ReplayCard {

    public final String label;
    public final boolean red;
    public final int value;
    public final String cardID;
    public final Integer order;

    public ReplayCard(String label, boolean red, int value, String cardID, Integer order) {
        Intrinsics.checkNotNullParameter(label, "label");
        this.label = label;
        this.red = red;
        this.value = value;
        this.cardID = cardID;
        this.order = order;
    }

    /**
     * Bit 4 forces value to 0, bit 8 forces cardID to null and bit 16 forces order to null; e.g.
     * defaults 12 clears value and cardID but keeps order. label and red are always taken as
     * given.
     */
    public ReplayCard(String label, boolean red, int value, String cardID, Integer order, int defaults) {
        this(label, red, (defaults & 4) != 0 ? 0 : value, (defaults & 8) != 0 ? null : cardID, (defaults & 16) != 0 ? null : order);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReplayCard)) {
            return false;
        }
        ReplayCard replayCard = (ReplayCard) other;
        String otherLabel = replayCard.label;
        if (!Intrinsics.areEqual(this.label, otherLabel)) {
            return false;
        }
        if (this.red != replayCard.red) {
            return false;
        }
        if (this.value != replayCard.value) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cardID, replayCard.cardID)) {
            return false;
        }
        return Intrinsics.areEqual(this.order, replayCard.order);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order label, red, value, cardID, order with multiplier 31, and
        // null IDs and orders add 0; a field added to equals must also be added here.
        int labelHash = CommonUtils.hashBoolean(this.label.hashCode() * 31, 31, this.red);
        int valueHash = CommonUtils.hashInt(this.value, labelHash, 31);
        String cardID = this.cardID;
        int cardHash = (valueHash + (cardID == null ? 0 : cardID.hashCode())) * 31;
        Integer order = this.order;
        return cardHash + (order != null ? order.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ReplayCard(label=" + this.label + ", red=" + this.red + ", value=" + this.value + ", cardID=" + this.cardID + ", order=" + this.order + ")";
    }
}
