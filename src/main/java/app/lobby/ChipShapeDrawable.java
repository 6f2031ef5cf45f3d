package app.lobby;

/**
 * The background shape of a chip.
 */
public class ChipShapeDrawable extends PathRecord {
    public ChipShapeDrawable() {
        super();
    }
}
