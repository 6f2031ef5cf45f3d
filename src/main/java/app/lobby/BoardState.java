package app.lobby;

import java.util.ArrayList;
import java.util.List;

/** The collect panel of a Xinhua Bomb table: the seat collecting and the point cards it took. */
public final class BoardState {
    public final int seat;
    public final List cards;

    public BoardState(int seat, List cards) {
        this.seat = seat;
        this.cards = new ArrayList(cards);
    }
}
