/*
 * A deferred club-state switch for ClubCenterView that can be called as a ValueProvider or as a
 * Kotlin no-argument function. When it is not silent and the store allows management, it records
 * the requested state, drops the record panel and hands applyChange a message and a
 * DissolveClickListener chosen by open.
 */
package app.lobby;

public final class ClubStatusAction implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final boolean silent;
    public final ClubCenterView view;
    public final boolean open;

    public ClubStatusAction(ClubCenterView view, boolean silent, boolean open) {
        this.silent = silent;
        this.view = view;
        this.open = open;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override // app.lobby.ValueProvider
    public final Object getValue() {
        // Silent actions, and any case where canManage is false, change nothing and just return
        // unit.
        if (!this.silent && this.view.store.canManage()) {
            final boolean isOpen = this.open;
            final ClubCenterView clubCenterView = this.view;
            // pendingSwitch is set before applyChange, so the view already holds the requested
            // state while the change is applied.
            clubCenterView.pendingSwitch = isOpen;
            clubCenterView.recordPanel = null;
            clubCenterView.applyChange(isOpen ? "已恢复运营" : "亲友圈已打烊", new DissolveClickListener(clubCenterView, isOpen, 0));
        }
        return UnitObject.INSTANCE;
    }
}
