package app.lobby;

import java.util.List;

/**
 * What a watched club table reports to the Run Fast table in place of its own match: the room
 * mode ("club" or online), the seats and their players, the turn clock and the per-seat pass and hosting flags.
 * Null lists and values mean the table falls back to its own state.
 */
public final class BridgeState {
    public String mode;
    public List seats;
    /** PlayerInfo per seat: the names and label keys the seat captions show. */
    public List players;
    public boolean paused;
    /** The seat whose turn it is (0 is the player), or null for the table's own turn. */
    public Integer seat;
    public Double turnSecondsLeft;
    public Double turnDuration;
    public Double playbackTime;
    public List hostedFlags;
    public List flags;
    public boolean headerVisible;
    public Boolean orderReversed;
}
