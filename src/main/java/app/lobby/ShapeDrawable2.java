package app.lobby;

/**
 * A shape drawable made from a shared ShapeState (its constant state's newDrawable).
 */
public class ShapeDrawable2 extends PathRecord {
    public ShapeDrawable2(ShapeState state) {
        super(state);
    }
}
