package app.lobby;

/**
 * A view that CrystalTouchView asks whether a touch at a point (in the view's own coordinates)
 * lands on something it takes; by default the whole view does.
 */
public interface Callback {
    default boolean hitTest(float x, float y) {
        return true;
    }
}
