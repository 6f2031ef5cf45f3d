/*
 * Deferred action on a CardLedgerView, chosen by stage when getValue runs. Stage 0 requests a page
 * with true only while no load is in progress, and stage 1 calls the no-argument requestPage. Any
 * other stage clears the selected entry and rebuilds the views. getValue always returns the unit
 * instance.
 */
package app.lobby;

public final class ScopedTask implements ValueProvider {
    public final int stage;
    public final CardLedgerView owner;

    public ScopedTask(CardLedgerView cardLedgerView, int stage) {
        this.stage = stage;
        this.owner = cardLedgerView;
    }

    @Override
    public final Object getValue() {
        switch (stage) {
            case 0:
                CardLedgerView cardLedgerView = this.owner;
                if (!cardLedgerView.loading) {
                    cardLedgerView.requestPage(true);
                    break;
                }
                break;
            case 1:
                this.owner.requestPage();
                break;
            default:
                CardLedgerView cardLedgerView2 = this.owner;
                cardLedgerView2.selectedEntry = null;
                cardLedgerView2.rebuildViews();
                break;
        }
        return UnitObject.INSTANCE;
    }
}
