package app.lobby;

/**
 * A delayed step of the Run Fast table, chosen by kind. The table keeps one instance per kind and
 * posts it, so removeCallbacks with the same instance cancels a pending run.
 * 0 redraws on the next frame, 1 redraws once a round result has stood for a second, 2 hides the
 * hall switch hint, 3 ends the 8-round switch animation, 4 runs the coalesced redraw (with the action bar) of
 * scheduleRedraw, 5 redraws after a resume, 6 ends the auto-play fade, 7 offers the hall switch
 * hint after a room state, 8 clears the prompt when its time is up, and 9 ends the short hold
 * of the last play on the table, dropping the shown cards.
 */
public final class DelayedTask2 implements Runnable {
    public final GameTableView view;
    public final int kind;

    public DelayedTask2(GameTableView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        GameTableView view = this.view;
        switch (this.kind) {
            case 0:
                view.postInvalidateOnAnimation();
                return;
            case 2:
                view.hideHallHint();
                return;
            case 3:
                view.animationStart = null;
                view.invalidate();
                return;
            case 4:
                // scheduleRedraw posts nothing while its flag is set; clearing it here lets the
                // next call post again.
                view.dragging = false;
                // The coalesced redraw also brings the action bar and settlement up to date.
                view.updateSettlementPanel();
                view.invalidate();
                return;
            case 6:
                view.autoPlayEnabled = false;
                view.invalidate();
                return;
            case 7:
                view.maybeShowHallSwitchHint();
                return;
            case 8:
                view.clearPrompt();
                return;
            case 9:
                view.interactionLocked = false;
                view.pendingRemovals.clear();
                view.invalidate();
                return;
            default:
                view.invalidate();
        }
    }
}
