/*
 * Carries the room, round number and player list for one bomb replay report, with value equality
 * over all three fields.
 */
package app.lobby;

import java.util.ArrayList;

public final class BombReplayReportContext {
    public final String room;
    public final int round;
    public final ArrayList players;

    /**
     * The constructor takes round before room, unlike the field order. Only room is null-checked,
     * yet equals and hashCode call methods on players, so players must be non-null.
     */
    public BombReplayReportContext(int round, String room, ArrayList players) {
        GameUtils.checkParameterNotNull(room, "room");
        this.room = room;
        this.round = round;
        this.players = players;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BombReplayReportContext)) {
            return false;
        }
        BombReplayReportContext bombReplayReportContext = (BombReplayReportContext) other;
        if (!GameUtils.valuesEqual(this.room, bombReplayReportContext.room)) {
            return false;
        }
        if (this.round != bombReplayReportContext.round) {
            return false;
        }
        return this.players.equals(bombReplayReportContext.players);
    }

    @Override
    public final int hashCode() {
        // The room and round hash is seeded with multiplier 31, and the players hash is added
        // last.
        return this.players.hashCode() + CommonUtils.hashInt(this.round, this.room.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "BombReplayReportContext(room=" + this.room + ", round=" + this.round + ", players=" + this.players + ")";
    }
}
