package app.lobby;

/**
 * The buttons of TradeSwitchView. Kind 0 (不同意 / 取消) declines; kind 1 (同意切换 / 申请切换)
 * accepts, or only acknowledges (我知道了) once a status text stands in place of the question.
 */
public final class TradeClickListener implements ValueProvider {
    public final TradeRequest request;
    public final int kind;

    public TradeClickListener(TradeRequest request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        Runnable action = this.kind == 1 && this.request.statusText == null ? this.request.onAccept : this.request.onDecline;
        if (action != null) action.run();
        return UnitObject.INSTANCE;
    }
}
