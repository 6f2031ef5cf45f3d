/*
 * Tracks one swipe across rectangular regions and reports the region IDs it newly passes through.
 * The caller sets regions, startCell and the start and last points; each cellsCrossed call then
 * returns, in crossing order, only the cells not already in the shared visited set. The start cell
 * is reported first, once the finger has moved far enough.
 */
package app.lobby;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

public final class SwipeTrail {
    public float lastX;
    public float lastY;
    public boolean moved;
    public float startX;
    public float startY;
    public boolean active = false;
    public String startCell = null;
    /**
     * Later entries win where regions overlap, because regionAt scans from the end.
     */
    public List regions = EmptyList.INSTANCE;
    public final LinkedHashSet<String> visited = new LinkedHashSet<>();

    // Topmost region containing the point, with vertical padding.
    public final String regionAt(float x, float y, float pad) {
        List list = this.regions;
        ListIterator listIterator = list.listIterator(list.size());
        while (listIterator.hasPrevious()) {
            Target previous = (Target) listIterator.previous();
            if (x >= previous.left && x < previous.right && y >= previous.top - pad && y < previous.bottom + pad) {
                return previous.id;
            }
        }
        return null;
    }

    public final List cellsCrossed(float x, float y) {
        String cell = this.startCell;
        if (cell == null) {
            return EmptyList.INSTANCE;
        }
        if (!this.moved) {
            // Movement within 6.75 px of the start counts as no swipe; once that is exceeded,
            // moved stays true and the check is skipped.
            if (((float) Math.hypot(x - this.startX, y - this.startY)) <= 6.75F) {
                return EmptyList.INSTANCE;
            }
            this.moved = true;
        }
        ArrayList crossed = new ArrayList();
        LinkedHashSet visited = this.visited;
        if (((AbstractCollection) visited).add(cell)) {
            crossed.add(cell);
        }
        // Sample the segment from the last point so fast swipes don't skip cells.
        int steps = Math.max(1, (int) ((float) Math.ceil((float) Math.hypot(x - this.lastX, y - this.lastY) / 4.5F)));
        if (steps >= 0) {
            int i = 0;
            while (true) {
                float t = (float) i / steps;
                float sampleX = CommonUtils.offsetScaleAdd(x, this.lastX, t, this.lastX);
                float sampleY = CommonUtils.offsetScaleAdd(y, this.lastY, t, this.lastY);
                // Samples use a 22.5 px vertical pad, so rows are easier to hit than columns.
                String region = regionAt(sampleX, sampleY, 22.5F);
                if (region != null && ((AbstractCollection) visited).add(region)) {
                    crossed.add(region);
                }
                if (i == steps) {
                    break;
                }
                i++;
            }
        }
        // The next call samples from this point.
        this.lastX = x;
        this.lastY = y;
        return crossed;
    }
}
