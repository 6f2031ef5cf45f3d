package app.lobby;

/** The elevation overlay of a shape: when enabled, the shape is tinted by the elevation of its parents. */
public final class ShapeOverlay {
    public boolean enabled;
    public int overlayColor;

    public ShapeOverlay(boolean enabled, int overlayColor) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
    }
}
