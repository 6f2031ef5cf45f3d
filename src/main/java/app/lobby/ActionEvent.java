package app.lobby;

/**
 * An event with a sequence number: a table announcement (event text and seat) or, with sequence
 * 0, a plain payload sent to a listener.
 */
public final class ActionEvent implements LobbyAction {
    public final long sequence;
    public final Object event;
    public final Seat seat;

    public ActionEvent(long sequence, Object event, Seat seat) {
        this.sequence = sequence;
        this.event = event;
        this.seat = seat;
    }

    public ActionEvent(Object event) {
        this(0L, event, null);
    }

    @Override
    public String toString() {
        return "ActionEvent(" + sequence + ", " + event + ", " + seat + ")";
    }
}
