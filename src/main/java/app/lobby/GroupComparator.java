package app.lobby;

import java.util.Comparator;
import java.util.List;

/**
 * Orders groups of five-card reveal slices by the average depth of their slices, smallest first,
 * which is the order the groups are drawn in. mode is the call site's tag; every mode compares the
 * same way.
 */
public final class GroupComparator implements Comparator {
    public final int mode;

    public GroupComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object left, Object right) {
        return Float.compare(averageDepth((List) left), averageDepth((List) right));
    }

    private static float averageDepth(List slices) {
        if (slices.isEmpty()) {
            return 0.0F;
        }
        float sum = 0.0F;
        for (Object slice : slices) {
            sum += ((CardSlice) slice).depth;
        }
        return sum / slices.size();
    }
}
