package app.lobby;

/** One point of a cut's motion: its id, its time in seconds and the deck position from 0 to 1. */
public final class Sample {
    public final int id;
    public final double time;
    public final double position;

    public Sample(int id, double time, double position) {
        this.id = id;
        this.time = time;
        this.position = position;
    }

    @Override
    public String toString() {
        return "Sample(id=" + this.id + ", time=" + this.time + ", position=" + this.position + ")";
    }
}
