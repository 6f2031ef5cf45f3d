package app.lobby;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The entry tiers of a lobby room, in fish beans: 5毛, 1元, 2元 and 5元 (see RoomLevel). */
public final class RoomTiers {
    public static final List<Integer> AMOUNTS = Collections.unmodifiableList(Arrays.asList(50, 100, 200, 500));

    private RoomTiers() {
    }

    /** The level of an entry amount; HALF_YUAN when the amount is not a tier. */
    public static RoomLevel levelOf(int amount) {
        int index = AMOUNTS.indexOf(amount);
        return index < 0 ? RoomLevel.HALF_YUAN : (RoomLevel) RoomLevel.ENTRIES.get(index);
    }
}
