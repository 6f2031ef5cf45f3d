package app.lobby;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The Run Fast table's wallet observer: AccountWallet calls it when the fish-bean balance or its
 * status changes, and the table redraws the balance it shows. The table registers it while it is
 * attached as a seated player and removes it on detach. The kind is the observer's slot in the
 * table's callbacks and is not read.
 */
public final class TableTouchHandler implements Function0<Unit> {
    public final GameTableView view;
    public final Context context;
    public final int kind;

    public TableTouchHandler(GameTableView view, Context context, int kind) {
        this.view = view;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        // AccountWallet may call from its worker thread, so the redraw is posted.
        this.view.postInvalidate();
        return Unit.INSTANCE;
    }

    /**
     * The table enters a room: the wallet is read again (once per sync, with this context) so the
     * balance drawn for the new room is current; invoke redraws when it arrives.
     */
    public final void reset() {
        AccountWallet.prefetchBalance(this.context);
    }
}
