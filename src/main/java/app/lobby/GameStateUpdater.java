/*
 * Transformer2 with two behaviours chosen by type. Type 0 forwards a Set of report targets, the
 * flag and the TableView to TableView.onReportTargets and returns UnitObject.INSTANCE. Type 1
 * returns a copy of a XinhuaBombMatchState carrying the stored hand list and a status text picked
 * by the flag.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Set;

public final class GameStateUpdater implements Transformer2 {
    public final int type;
    public final Object payload;
    /**
     * For type 0 this flag goes to onReportTargets; for type 1 it selects the status text.
     */
    public final boolean shuffling;

    public GameStateUpdater(boolean shuffling, TableView myTurn) {
        this.type = 0;
        this.shuffling = shuffling;
        this.payload = myTurn;
    }

    @Override
    public final Object transform(Object obj) {
        switch (type) {
            case 0:
                TableView.onReportTargets(shuffling, (TableView) payload, (Set) obj);
                return UnitObject.INSTANCE;
            default:
                XinhuaBombMatchState zz = (XinhuaBombMatchState) obj;
                GameUtils.checkParameterNotNull(zz, "$this$update");
                // True selects the shuffling text, false the text for waiting on other players to
                // get ready.
                return XinhuaBombMatchState.copy(zz, null, null, (ArrayList) payload, null, null, null, 0, null, null, null, null, shuffling ? "正在洗牌" : "等待其他玩家准备", 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -2053, 63);
        }
    }

    public GameStateUpdater(ArrayList myHand, boolean bombBan) {
        this.type = 1;
        this.payload = myHand;
        this.shuffling = bombBan;
    }
}
