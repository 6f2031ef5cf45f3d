/*
 * Forwards network status updates to a lobby table view, choosing how to apply them by kind. Kinds
 * 0 and 1 hand the status to TableView.applyTableState. Every other kind updates the GameTableView
 * directly: it feeds the coin animator, rewrites the content description and redraws. Equality and
 * hashing are based on a method reference built from the target, so two listeners for the same
 * view and method compare as equal. This lets them be found and removed again.
 */
package app.lobby;

import android.view.View;

/**
 * Kinds 0 and 1 expect a TableView target; any other kind expects a GameTableView. A mismatched target
 * fails with ClassCastException when cast.
 */
public final class NetworkStatusListener implements Listener {
    /**
     * Picks the branch in accept and the target class used in createMethodRef; it is fixed at
     * construction.
     */
    public final int kind;
    public final View target;

    public NetworkStatusListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final NetworkStatus status) {
        GameTableView table;
        switch (this.kind) {
            case 0:
                // Each branch rejects a null status before using it, reporting the parameter name
                // p0.
                CommonUtils.checkParameterNotNull(status, "p0");
                TableView.applyTableState((TableView)this.target, status);
                return;
            case 1:
                CommonUtils.checkParameterNotNull(status, "p0");
                TableView.applyTableState((TableView)this.target, status);
                return;
            default:
                CommonUtils.checkParameterNotNull(status, "p0");
                table = (GameTableView)this.target;
                // A reconnecting status only sets boardDirty; nothing in this branch clears it.
                if (status.reconnecting) table.boardDirty = true;
                table.coinAnimator.source = status;
                // The accessibility text is a fixed table title followed by the connection type
                // label and the quality display text, so screen readers hear the latest status.
                table.setContentDescription("湖南跑得快双人十五张对战桌，" + status.connectionType.label + "，牌局连接" + status.quality.displayText);
                // The view must redraw because its coin animator source and dirty flag were just
                // changed.
                table.invalidate();
        }
    }

    /**
     * Builds a fresh ActionHandler2 on every call from the arity 1, the target view, the owning
     * class, the method name and its JVM signature. Kinds 0 and 1 pass identical arguments, so for
     * the same target they produce equal references.
     */
    public final ActionHandler2 createMethodRef() {
        switch (this.kind) {
            case 0:
                return new ActionHandler2(1, (TableView)this.target, TableView.class, "onNetworkStatus", "onNetworkStatus(Lcom/obnevio/chesslobby/runfast/RunFastNetworkStatus;)V");
            case 1:
                return new ActionHandler2(1, (TableView)this.target, TableView.class, "onNetworkStatus", "onNetworkStatus(Lcom/obnevio/chesslobby/runfast/RunFastNetworkStatus;)V");
            default:
                return new ActionHandler2(1, (GameTableView)this.target, GameTableView.class, "onNetworkStatus", "onNetworkStatus(Lcom/obnevio/chesslobby/runfast/RunFastNetworkStatus;)V");
        }
    }

    @Override
    public final boolean equals(final Object other) {
        switch (this.kind) {
            case 0:
                if (!(other instanceof Listener)) return false;
                if (!(other instanceof NetworkStatusListener)) return false;
                
                final NetworkStatusListener it0 = (NetworkStatusListener)other;
                // Compares newly built method references, so the result rests on
                // ActionHandler2.equals over the target and method identity, not on kind.
                return this.createMethodRef().equals(it0.createMethodRef());
            case 1:
                if (!(other instanceof Listener)) return false;
                if (!(other instanceof NetworkStatusListener)) return false;
                
                final NetworkStatusListener it1 = (NetworkStatusListener)other;
                return this.createMethodRef().equals(it1.createMethodRef());
            default:
                if (!(other instanceof Listener)) return false;
                if (!(other instanceof NetworkStatusListener)) return false;
                
                final NetworkStatusListener it2 = (NetworkStatusListener)other;
                return this.createMethodRef().equals(it2.createMethodRef());
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same derived method reference as equals, which keeps hashCode consistent with
        // it.
        switch (this.kind) {
            case 0:
                return this.createMethodRef().hashCode();
            case 1:
                return this.createMethodRef().hashCode();
            default:
                return this.createMethodRef().hashCode();
        }
    }
}
