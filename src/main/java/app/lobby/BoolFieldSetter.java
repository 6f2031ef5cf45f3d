/*
 * Transformer callback that applies a Boolean to the settlement flags of a GameBoardState for one
 * GameBoardView. Mode 0 sets summaryVisible and any other mode sets settlementPeeking; both then
 * call applySettlementState and return UnitObject.INSTANCE.
 */
package app.lobby;

public final class BoolFieldSetter implements Transformer2 {

    public final int mode;
    public final GameBoardState state;
    public final GameBoardView view;

    public BoolFieldSetter(GameBoardState state, GameBoardView view, int mode) {
        this.mode = mode;
        this.state = state;
        this.view = view;
    }
    @Override public final Object transform(Object id) {
        int mode = this.mode;
        boolean value = (Boolean) id;

        switch(mode) {
            case 0: {
                GameBoardState state = this.state;
                // Ignored once the state is detached or its summaryView is another view, so a
                // callback from a replaced view changes nothing.
                if (!state.detached && state.summaryView == this.view) {
                    state.summaryVisible = value;
                    state.applySettlementState();
                }

                return UnitObject.INSTANCE;
            }
            default: {
                GameBoardState state = this.state;
                if (!state.detached && state.summaryView == this.view) {
                    // Peeking can only be switched on while settlementOverlay is set; false always
                    // clears it.
                    state.settlementPeeking = state.settlementOverlay && value;
                    this.state.applySettlementState();
                }

                return UnitObject.INSTANCE;
            }
        }
    }
}
