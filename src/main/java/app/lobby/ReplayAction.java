/*
 * Immutable value for one replay step: an action id, a kind string, and a seat and a tile that may
 * each be null. Equality and the hash code are both computed from all four fields, in the same
 * order.
 */
package app.lobby;

public final class ReplayAction {
    public final int actionId;
    public final String kind;
    public final Integer seat;
    public final Integer tile;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReplayAction)) return false;
        ReplayAction that = (ReplayAction) other;
        return actionId == that.actionId && GameUtils.valuesEqual(kind, that.kind) && GameUtils.valuesEqual(seat, that.seat) && GameUtils.valuesEqual(tile, that.tile);
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(actionId);
        result = HashMixer.mixString(kind, result * 31, 31);
        Integer s = seat;
        // A null seat or tile adds 0 rather than being dereferenced, and each step multiplies by
        // 31 before the next field is added.
        result = (result + (s == null ? 0 : s.hashCode())) * 31;
        Integer t = tile;
        return result + (t == null ? 0 : t.hashCode());
    }

    @Override
    public final String toString() {
        return "ReplayAction(id=" + actionId + ", kind=" + kind + ", seat=" + seat + ", tile=" + tile + ")";
    }

    public ReplayAction(int actionId, String kind, Integer seat, Integer tile) {
        this.actionId = actionId;
        this.kind = kind;
        this.seat = seat;
        this.tile = tile;
    }
}
