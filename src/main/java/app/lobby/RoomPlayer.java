/*
 * Holds one player seated at a club room: account id, name, seat number and ready flag, all fixed
 * at construction. Two players are equal when all four values match, and toString lists the same
 * four values.
 */
package app.lobby;

/** A player seated at a club room as the room register lists it. */
public final class RoomPlayer {
    public final String accountId;
    public final String name;
    public final int seat;
    public final boolean ready;

    public RoomPlayer(String accountId, String name, int seat, boolean ready) {
        this.accountId = accountId;
        this.name = name;
        this.seat = seat;
        this.ready = ready;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RoomPlayer)) return false;
        RoomPlayer player = (RoomPlayer) other;
        return this.seat == player.seat && this.ready == player.ready && GameUtils.valuesEqual(this.accountId, player.accountId)
                && GameUtils.valuesEqual(this.name, player.name);
    }

    @Override
    public int hashCode() {
        // The fields are combined in declaration order with the factor 31. A null accountId or
        // name goes through String.valueOf and hashes as the text "null" instead of throwing.
        return ((String.valueOf(this.accountId).hashCode() * 31 + String.valueOf(this.name).hashCode()) * 31 + this.seat) * 31
                + Boolean.hashCode(this.ready);
    }

    @Override
    public String toString() {
        return "RoomPlayer(accountId=" + this.accountId + ", name=" + this.name + ", seat=" + this.seat + ", ready=" + this.ready + ")";
    }
}
