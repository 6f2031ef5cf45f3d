package app.lobby;

/**
 * A seat's banker decision in a replay: the frame time it was made at, the time it is shown from
 * (max, spaced after the previous event), the seat and the decision.
 */
public final class BankerEvent {
    public final double time;
    public final double max;
    public final int seat;
    public final boolean flag;

    public BankerEvent(double time, double max, int seat, boolean flag) {
        this.time = time;
        this.max = max;
        this.seat = seat;
        this.flag = flag;
    }
}
