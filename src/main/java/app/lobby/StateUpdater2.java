/*
 * Transformer for a XinhuaBombMatchState update. It returns a copy that sets `names`, `items` and
 * an upper-player value, taken from the state's `upperPlayer` or from `defaultValue` when that is
 * null. Both kinds build the same copy. The remaining arguments, including the two trailing
 * integer constants, are passed to the copy helper unchanged.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Set;

public final class StateUpdater2 implements Transformer2 {
    public final int kind;
    public final Set names;
    public final ArrayList items;
    public final int defaultValue;

    public StateUpdater2(Set names, ArrayList items, int defaultValue, int kind) {
        this.kind = kind;
        this.names = names;
        this.items = items;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object transform(Object value) {
        switch (kind) {
            case 0:
                XinhuaBombMatchState state = (XinhuaBombMatchState) value;
                GameUtils.checkParameterNotNull(state, "$this$update");
                Integer upper = state.upperPlayer;
                // With upperPlayer null and a defaultValue of 2, the copy gets 2; with upperPlayer
                // 5 it keeps 5.
                return XinhuaBombMatchState.copy(state, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, names, items, upper != null ? upper.intValue() : defaultValue, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -29360129, 63);
            default:
                XinhuaBombMatchState state2 = (XinhuaBombMatchState) value;
                GameUtils.checkParameterNotNull(state2, "$this$update");
                Integer upper2 = state2.upperPlayer;
                return XinhuaBombMatchState.copy(state2, null, null, null, null, null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, names, items, upper2 != null ? upper2.intValue() : defaultValue, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -29360129, 63);
        }
    }
}
