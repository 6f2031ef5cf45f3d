package app.lobby;

import java.util.ArrayList;
import java.util.Arrays;

/** The sides of a two-player word-card table: the seats, in declaration order. */
public final class Side {
    public static final ArrayList entries = new ArrayList(Arrays.asList(Seat.values()));

    private Side() {
    }
}
