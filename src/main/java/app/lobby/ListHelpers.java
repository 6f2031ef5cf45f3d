package app.lobby;

import java.util.List;

/** List helpers TableView calls under this name. */
public final class ListHelpers {
    private ListHelpers() {
    }

    /** The sum of a list of numbers, e.g. the cards dealt to each seat. */
    public static int sum(List values) {
        int total = 0;
        for (Object value : values) {
            total += ((Number) value).intValue();
        }
        return total;
    }
}
