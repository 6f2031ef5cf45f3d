package app.lobby;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The swipe over the Run Fast hand: the card the finger went down on (anchorId), whether the swipe
 * selects or deselects, the cards it has passed over in order, and the points it started from and
 * last reached, all in board units. The table resets the fields on every ACTION_DOWN.
 */
public final class SwipeSelector {
    /** Past this distance from the start (board units) the gesture is a swipe, not a tap. */
    public static final float TAP_SLOP = 6.75f;
    /** The step at which a drag segment is sampled, finer than the narrowest card overlap. */
    public static final float SAMPLE_STEP = 4.0f;

    public String anchorId;
    public boolean moved;
    public boolean selecting;
    public List targets = new ArrayList();
    public final LinkedHashSet touchedIds = new LinkedHashSet();
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;

    /** The id of the topmost card under the point (the last one drawn), or null. */
    public final String hitTest(float x, float y, float slop) {
        for (int i = this.targets.size() - 1; i >= 0; i--) {
            SwipeTarget target = (SwipeTarget) this.targets.get(i);
            if (target.contains(x, y, slop)) {
                return target.id;
            }
        }
        return null;
    }

    /**
     * Moves the swipe to (x, y) and returns the cards it passed over for the first time, sampling
     * the segment from the last point so a fast swipe skips no card.
     */
    public final List dragTo(float x, float y) {
        if (Math.hypot(x - this.startX, y - this.startY) > TAP_SLOP) {
            this.moved = true;
        }
        ArrayList reached = new ArrayList();
        float dx = x - this.lastX;
        float dy = y - this.lastY;
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / SAMPLE_STEP));
        for (int step = 0; step <= steps; step++) {
            float t = step / (float) steps;
            String id = hitTest(this.lastX + dx * t, this.lastY + dy * t, 0.0f);
            if (id != null && this.touchedIds.add(id)) {
                reached.add(id);
            }
        }
        this.lastX = x;
        this.lastY = y;
        return reached;
    }
}
