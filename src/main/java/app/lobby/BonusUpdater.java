package app.lobby;

import java.util.ArrayList;

/** Adds a seat's pending bonus: the score entries with the bonus counted, the seat as recipient, the table score cleared. */
public final class BonusUpdater implements Transformer2 {
    public final ArrayList entries;
    public final int seat;
    public final int bonus;

    public BonusUpdater(ArrayList entries, int seat, int bonus) {
        this.entries = entries;
        this.seat = seat;
        this.bonus = bonus;
    }

    @Override
    public Object transform(Object state) {
        // The points on the table go to the seat: the table score starts again from 0.
        return XinhuaBombMatchState.copy((XinhuaBombMatchState) state, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null,
                null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, this.seat, this.bonus, this.entries, null, null, -1, 0x30);
    }
}
