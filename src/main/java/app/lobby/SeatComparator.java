package app.lobby;

import java.util.Comparator;

/**
 * Orders a room's players by seat number, lowest first, so a room's player list reads in seat
 * order. kind names the list being sorted; kind 2 is the players of a club lobby room
 * (PremiumLobbyPlayer).
 */
public final class SeatComparator implements Comparator {
    public final int kind;

    public SeatComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((PremiumLobbyPlayer) first).seat, ((PremiumLobbyPlayer) second).seat);
    }
}
