/*
 * Runnable that carries two ints to one of two board views, with kind fixed by the constructor
 * used: 0 for a ReplayTableView, whose ints go to ReplayTableView.loadRound, and 1 for a
 * GameBoardView2, whose ints go to GameBoardView2.rebuildHand.
 */
package app.lobby;

import android.widget.FrameLayout;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final int firstArg;
    public final FrameLayout target;
    public final int secondArg;

    public DispatchRunnable(int firstArg, int secondArg, GameBoardView2 board) {
        this.kind = 1;
        this.firstArg = firstArg;
        this.target = board;
        this.secondArg = secondArg;
    }

    public DispatchRunnable(ReplayTableView replayTableView, int firstArg, int secondArg) {
        this.kind = 0;
        this.target = replayTableView;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // Each branch casts target back to the type its constructor stored; this holds only
        // because kind is set together with target and both fields are final.
        switch (this.kind) {
            case 0:
                ReplayTableView.loadRound((ReplayTableView) this.target, this.firstArg, this.secondArg);
                break;
            default:
                GameBoardView2.rebuildHand(this.firstArg, this.secondArg, (GameBoardView2) this.target);
                break;
        }
    }
}
