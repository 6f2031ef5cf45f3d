package app.lobby;

/** Something that happened at time (uptime ms); ElapsedCheck prunes these by age. */
public class TimedEvent {
    public final long time;

    public TimedEvent(long time) {
        this.time = time;
    }
}
