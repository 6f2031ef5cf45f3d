package app.lobby;

import java.util.ArrayList;
import java.util.Set;

/** After a play: keeps the finish records and gives the turn to the next seat still in. */
public final class TurnAdvancer implements Transformer2 {
    public final GameRoom2 game;
    public final int seat;
    public final Set finished;
    public final ArrayList finishOrder;
    public final int kind;

    public TurnAdvancer(GameRoom2 game, int seat, Set finished, ArrayList finishOrder, int kind) {
        this.game = game;
        this.seat = seat;
        this.finished = finished;
        this.finishOrder = finishOrder;
        this.kind = kind;
    }

    @Override
    public Object transform(Object value) {
        XinhuaBombMatchState state = (XinhuaBombMatchState) value;
        Integer upper = state.upperPlayer != null || this.finishOrder.isEmpty() ? state.upperPlayer : (Integer) this.finishOrder.get(0);
        XinhuaBombMatchState recorded = MatchStateEdits.withFinish(state, this.finished, this.finishOrder, upper);
        return MatchStateEdits.withCurrentPlayer(recorded, this.game.nextActiveSeat(this.seat));
    }
}
