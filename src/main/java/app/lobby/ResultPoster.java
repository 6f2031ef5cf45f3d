/*
 * Runnable that starts one battle-record request: mode 0 asks playersProvider and any other mode
 * asks recordsProvider. The result goes to a RecordsReceiver carrying the same seat, level, mode,
 * request, view, callback and flag, so the reply can be matched to this call. If the provider
 * throws while being called, the exception becomes a Failure, and a BattleTask with the same
 * context is posted to the view.
 */
package app.lobby;

public final class ResultPoster implements Runnable {
    public final int level;
    public final int mode;
    public final int seat;
    public final boolean flag;
    public final FlagState callback;
    public final BattleRecordView view;
    public final BattleRecordsQuery request;

    public ResultPoster(int seat, int level, int mode, BattleRecordsQuery request, BattleRecordView view, FlagState callback, boolean flag) {
        this.mode = mode;
        this.callback = callback;
        this.seat = seat;
        this.request = request;
        this.level = level;
        this.flag = flag;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.mode;
        BattleRecordView view = this.view;
        BattleRecordsQuery request = this.request;
        int seat = this.seat;
        boolean flag = this.flag;
        int level = this.level;
        FlagState callback = this.callback;
        switch (i) {
            case 0:
                try {
                    view.playersProvider.combine(request, new RecordsReceiver(seat, level, 0, request, view, callback, flag));
                    return;
                } catch (Exception exception) {
                    Failure failure = CommonUtils2.toFailure(exception);
                    // View.post queues the failure handler on the view's UI thread.
                    view.post(new BattleTask(seat, view, failure, flag, request, level, callback, 0));
                    return;
                }
            default:
                try {
                    view.recordsProvider.combine(request, new RecordsReceiver(seat, level, 1, request, view, callback, flag));
                    return;
                } catch (Exception exception2) {
                    Failure failure2 = CommonUtils2.toFailure(exception2);
                    view.post(new BattleTask(seat, view, failure2, flag, request, level, callback, 1));
                    return;
                }
        }
    }
}
