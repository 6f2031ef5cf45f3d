package app.lobby;

/**
 * The state of one seat's turn orbit, kept between frames by the table and advanced by
 * SpinnerRenderer.draw: whether the orbit is shown, how far it has faded in, where the running
 * fade started, and when the current sweep began (uptimeMillis).
 */
public final class OrbitSlot {
    public boolean active;
    public float progress;
    public float fromProgress;
    public long transitionStart;
    public long sweepStart;
}
