package app.lobby;

/**
 * The axis a carousel lays its items on (0 horizontal, 1 vertical) and the host whose bounds it
 * measures.
 */
public final class OrientationBounds {
    public final int orientation;
    public final LayoutHost host;

    public OrientationBounds(LayoutHost host, int orientation) {
        this.host = host;
        this.orientation = orientation;
    }
}
