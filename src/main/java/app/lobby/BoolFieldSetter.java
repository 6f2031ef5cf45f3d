package app.lobby;

/**
 * Boolean callback. Mode 0 sets summary visibility and any other mode sets peeking.
 */
public final class BoolFieldSetter implements Transformer2 {

    public final int proxyWidth;
    public final GameBoardState latitude;
    public final GameBoardView longitude;

    public BoolFieldSetter(GameBoardState state, GameBoardView view, int mode) {
        this.proxyWidth = mode;
        this.latitude = state;
        this.longitude = view;
    }
    @Override public final Object transform(Object id) {
        int proxyWidth = this.proxyWidth;
        boolean value = (Boolean) id;

        switch(proxyWidth) {
            case 0: {
                GameBoardState latitude = this.latitude;
                // Ignored once the state is detached or this view is no longer its summary view,
                // so stale callbacks change nothing.
                if (!latitude.detached && latitude.summaryView == this.longitude) {
                    latitude.summaryVisible = value;
                    latitude.applySettlementState();
                }

                return UnitObject.INSTANCE;
            }
            default: {
                GameBoardState latitude = this.latitude;
                if (!latitude.detached && latitude.summaryView == this.longitude) {
                    GameBoardState latitude1 = this.latitude;
                    // Peeking can only be true while the overlay is on.
                    latitude1.settlementPeeking = latitude1.settlementOverlay && value;
                    this.latitude.applySettlementState();
                }

                return UnitObject.INSTANCE;
            }
        }
    }
}
