package app.lobby;

import java.util.LinkedHashMap;

/**
 * Counting over groupings, keyed in first-seen order.
 */
public final class Groupings {
    private Groupings() {
    }

    public static LinkedHashMap eachCount(KeyGrouping grouping) {
        return CountedItemHelper.countOf(grouping);
    }
}
