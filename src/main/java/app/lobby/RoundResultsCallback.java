/*
 * Receives the result of a round request and posts a LoadTask to the BattleRecordView. View.post
 * makes the task run on the view's UI thread. The task gets the round, the round count, the record
 * and the result's raw value.
 */
package app.lobby;

public final class RoundResultsCallback extends ActionHandler2 implements Transformer2 {
    public final BattleRecordView view;
    public final int round;
    public final int rounds;
    public final BattleRecord record;

    public RoundResultsCallback(int i, int i2, BattleRecord battleRecord, BattleRecordView battleRecordView) {
        // The superclass arguments only describe a function (arity 1, name and signature string);
        // nothing here calls them.
        super(1, CommonUtils2.class, "finish", "requestRounds$finish(Lcom/obnevio/chesslobby/BattleRecordsView;IILcom/obnevio/chesslobby/BattleRecord;Ljava/lang/Object;)V");
        this.view = battleRecordView;
        this.round = i;
        this.rounds = i2;
        this.record = battleRecord;
    }

    @Override
    public final Object transform(Object obj) {
        BattleRecordView battleRecordView = this.view;
        // The Result's value passes through unchanged, whether it is a success value or a
        // ResultFailure.
        battleRecordView.post(new LoadTask(this.round, battleRecordView, this.rounds, this.record, ((Result) obj).value, 0));
        return UnitObject.INSTANCE;
    }
}
