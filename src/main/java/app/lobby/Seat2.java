package app.lobby;

/**
 * The two seats of a Run Fast table: the player and the opponent. ENTRIES keeps the constants in
 * seat-index order, so a stored index reads back as the same seat.
 */
public enum Seat2 {
    HUMAN,
    OPPONENT;

    public static final EnumList ENTRIES = new EnumList(values());

    // The other seat of a two-seat table.
    public final Seat2 opposite() {
        return this == HUMAN ? OPPONENT : HUMAN;
    }
}
