package app.lobby;

import java.util.concurrent.ConcurrentHashMap;

/** Away seats per room id: a map from relative seat to AwaySeat, kept across state polls. */
public final class AwaySeats {
    public static final ConcurrentHashMap byRoom = new ConcurrentHashMap();

    private AwaySeats() {
    }
}
