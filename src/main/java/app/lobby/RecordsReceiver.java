/*
 * Receives the Result of a battle-records request and hands it to the BattleRecordView's message
 * queue through View.post, as a BattleTask. The task carries the record id, page, refresh flag,
 * query and shared FlagState captured at construction. The constructor also passes ActionHandler2
 * the name and JVM signature of one of two receive functions, chosen by variant.
 */
package app.lobby;

public final class RecordsReceiver extends ActionHandler2 implements Transformer2 {
    public final int variant;
    public final BattleRecordView view;
    public final int recordId;
    public final boolean refresh;
    public final BattleRecordsQuery query;
    public final int page;
    public final FlagState state;

    /**
     * A variant of 1 selects the descriptor with the $143 suffix, and any other value selects the
     * plain one.
     */
    public RecordsReceiver(int recordId, int page, int variant, BattleRecordsQuery battleGameRecordQuery, BattleRecordView view, FlagState state, boolean refresh) {
        super(1, CommonUtils2.class, "receive",
                variant == 1
                        ? "requestRecords$receive$143(Lcom/obnevio/chesslobby/BattleRecordsView;IZLcom/obnevio/chesslobby/BattleRecordsQuery;ILkotlin/jvm/internal/Ref$BooleanRef;Ljava/lang/Object;)V"
                        : "requestRecords$receive(Lcom/obnevio/chesslobby/BattleRecordsView;IZLcom/obnevio/chesslobby/BattleRecordsQuery;ILkotlin/jvm/internal/Ref$BooleanRef;Ljava/lang/Object;)V");
        this.variant = variant;
        this.view = view;
        this.recordId = recordId;
        this.refresh = refresh;
        this.query = battleGameRecordQuery;
        this.page = page;
        this.state = state;
    }

    @Override
    public final Object transform(Object obj) {
        // Both branches are the same except for BattleTask's last argument: variant 0 gives 0, and
        // every other variant gives 1.
        switch (variant) {
            case 0: {
                // obj must be a Result; its raw value, success or failure, is passed on, so
                // BattleTask decides how to treat it.
                Object value = ((Result) obj).value;
                FlagState state = this.state;
                BattleRecordsQuery battleGameRecordQuery = this.query;
                int i = this.recordId;
                BattleRecordView battleRecordView = this.view;
                boolean z = this.refresh;
                int i2 = this.page;
                // Posting defers the work to the view's thread, so this callback returns at once
                // and the BattleTask runs later.
                battleRecordView.post(new BattleTask(i, battleRecordView, value, z, battleGameRecordQuery, i2, state, 0));
                return UnitObject.INSTANCE;
            }
            default: {
                Object value = ((Result) obj).value;
                FlagState state = this.state;
                BattleRecordsQuery battleGameRecordQuery = this.query;
                int i = this.recordId;
                BattleRecordView battleRecordView = this.view;
                boolean z = this.refresh;
                int i2 = this.page;
                battleRecordView.post(new BattleTask(i, battleRecordView, value, z, battleGameRecordQuery, i2, state, 1));
                return UnitObject.INSTANCE;
            }
        }
    }
}
