/*
 * Holds one club room's figures for quick-join: id, club, deck count, seat count against capacity,
 * and whether it is waiting or has a round.
 */
package app.lobby;

/** A club room as the quick-join search weighs it. */
public final class RoomSummary {
    public final String roomId;
    public final String code;
    public final int clubId;
    public final int deckCount;
    public final int seatCount;
    public final int capacity;
    public final boolean waiting;
    public final boolean hasRound;

    public RoomSummary(String roomId, int clubId, int deckCount, int seatCount, int capacity, boolean waiting, boolean hasRound) {
        this.roomId = roomId;
        // The constructor takes no separate code, so the room id doubles as it.
        this.code = roomId;
        this.clubId = clubId;
        this.deckCount = deckCount;
        this.seatCount = seatCount;
        this.capacity = capacity;
        this.waiting = waiting;
        this.hasRound = hasRound;
    }
}
