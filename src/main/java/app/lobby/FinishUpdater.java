package app.lobby;

import java.util.ArrayList;
import java.util.Set;

/**
 * Records that a seat played out its hand: the finished seats and the finish order. The first
 * seat out becomes the upper player (上游). Kind 0 is a finish during a pending poison decision.
 */
public final class FinishUpdater implements Transformer2 {
    public final Set finished;
    public final ArrayList finishOrder;
    public final int seat;
    public final int kind;

    public FinishUpdater(Set finished, ArrayList finishOrder, int seat, int kind) {
        this.finished = finished;
        this.finishOrder = finishOrder;
        this.seat = seat;
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        XinhuaBombMatchState state = (XinhuaBombMatchState) value;
        Integer upper = state.upperPlayer != null ? state.upperPlayer : (Integer) this.finishOrder.get(0);
        return MatchStateEdits.withFinish(state, this.finished, this.finishOrder, upper);
    }
}
