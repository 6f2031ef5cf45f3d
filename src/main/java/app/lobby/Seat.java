package app.lobby;

/**
 * The two seats of a two-player table against a robot (word cards and mahjong): the player and
 * the robot. ALL keeps the constants in deal order.
 */
public enum Seat {
    HUMAN,
    ROBOT;

    public static final EnumList ALL = new EnumList(values());

    /** The seat's place in deal order (HUMAN 0, ROBOT 1), as MahjongTable.startTurnAt takes it. */
    public final int index() {
        return ordinal();
    }

    // The other seat of a two-seat table.
    public final Seat opposite() {
        return this == HUMAN ? ROBOT : HUMAN;
    }
}
