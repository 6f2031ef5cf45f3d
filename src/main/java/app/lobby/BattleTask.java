package app.lobby;

/**
 * Hands a records or players page answer (kind 1 and 0) back to the records view on the main
 * thread. The view drops it when a newer request has started since.
 */
public final class BattleTask implements Runnable {
    public final int token;
    public final BattleRecordView view;
    public final Object value;
    public final boolean refresh;
    public final BattleRecordsQuery query;
    public final int page;
    public final FlagState state;
    public final int kind;

    public BattleTask(int token, BattleRecordView view, Object value, boolean refresh, BattleRecordsQuery query, int page, FlagState state, int kind) {
        this.token = token;
        this.view = view;
        this.value = value;
        this.refresh = refresh;
        this.query = query;
        this.page = page;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.view.applyPage(this.token, this.value, this.refresh, this.page, this.state);
    }
}
