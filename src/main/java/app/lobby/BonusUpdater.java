package app.lobby;

import java.util.ArrayList;

/** Adds a seat's pending bonus: the score entries with the bonus counted, the seat as recipient. */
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
        return MatchStateEdits.withScoreEntries((XinhuaBombMatchState) state, this.entries, this.seat);
    }
}
