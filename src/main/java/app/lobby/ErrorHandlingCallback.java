/*
 * Wraps a Transformer2 that takes a Result. Before passing the Result on, it checks for a
 * DefaultCompatLayout exception; if one is found and the owner BattleRecordView still has
 * allowAllTab set, it clears that flag and then selects tab 0 (when the view's mode is 1) or
 * rebuilds the content. The Result then goes unchanged to the delegate, and UnitObject.INSTANCE is
 * returned. Both values of mode run identical steps.
 */
package app.lobby;

public final class ErrorHandlingCallback implements Transformer2 {
    public final int mode;
    public final Transformer2 delegate;
    public final BattleRecordView owner;

    public ErrorHandlingCallback(Transformer2 transformer2, BattleRecordView battleRecordView, int mode) {
        this.mode = mode;
        delegate = transformer2;
        owner = battleRecordView;
    }

    @Override
    public final Object transform(Object obj) {
        int i = mode;

        if (i == 0) {
            Throwable error = Result.exceptionOf(((Result) obj).value);

            if (error instanceof DefaultCompatLayout) {

                BattleRecordView battleRecordView = owner;

                // The flag is cleared before the view is updated, so the reaction happens once;
                // later failures of the same kind skip the tab change.
                if (battleRecordView.allowAllTab) {
                    battleRecordView.allowAllTab = false;
                    if (battleRecordView.mode == 1) {

                        battleRecordView.selectTab(0);
                    } else {
                        battleRecordView.rebuildContent();
                    }
                }
            }
            // The delegate runs on success and failure alike, but only after the owner view has
            // been updated.
            delegate.transform((Result) obj);
            return UnitObject.INSTANCE;
        }

        Throwable error = Result.exceptionOf(((Result) obj).value);

        if (error instanceof DefaultCompatLayout) {

            BattleRecordView battleRecordView2 = owner;

            if (battleRecordView2.allowAllTab) {
                battleRecordView2.allowAllTab = false;
                if (battleRecordView2.mode == 1) {
                    battleRecordView2.selectTab(0);
                } else {
                    battleRecordView2.rebuildContent();
                }
            }
        }
        delegate.transform((Result) obj);
        return UnitObject.INSTANCE;
    }
}
