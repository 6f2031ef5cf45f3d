/*
 * Requests the rounds of one battle record from the view's rounds provider, handing index and
 * count on to RoundResultsCallback. If the request throws synchronously, the exception is wrapped
 * as a failure and a LoadTask kind 0 is posted to the view.
 */
package app.lobby;

public final class RetryTask implements Runnable {
    public final BattleRecordView host;
    public final BattleRecord request;
    public final int index;
    public final int count;

    /**
     * The constructor takes the record and the view in the opposite order from the fields.
     */
    public RetryTask(int index, int count, BattleRecord battleRecord, BattleRecordView battleRecordView) {
        this.host = battleRecordView;
        this.request = battleRecord;
        this.index = index;
        this.count = count;
    }

    @Override
    public final void run() {
        BattleRecordView battleRecordView = this.host;
        BattleRecord battleRecord = this.request;
        int index = this.index;
        int count = this.count;
        try {
            battleRecordView.roundsProvider.combine(battleRecord.id, new RoundResultsCallback(index, count, battleRecord, battleRecordView));
        } catch (Exception e) {
            FailureValue failure = CommonUtils2.toFailure(e);
            battleRecordView.post(new LoadTask(index, battleRecordView, count, battleRecord, failure, 0));
        }
    }
}
