package app.lobby;

import java.util.Collections;
import java.util.Comparator;

/**
 * Comparators over naturally ordered values (card orders).
 */
public final class OrderComparators {
    // Highest first.
    public static final Comparator REVERSE = Collections.reverseOrder();

    private OrderComparators() {
    }
}
