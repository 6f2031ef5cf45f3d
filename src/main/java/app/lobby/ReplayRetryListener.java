/*
 * A ReplayTableView board reloads itself when tapped. Any other board is put back into its loading
 * state: loadGeneration goes up, roundLoading is set and the spinner is shown.
 */
package app.lobby;

import android.view.View;

/**
 * Tapping the load error of a replay round loads the round again.
 */
public final class ReplayRetryListener implements View.OnClickListener {
    public final GameBoardState board;
    public final int kind;

    public ReplayRetryListener(GameBoardState board, int kind) {
        this.board = board;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.board instanceof ReplayTableView) {
            ((ReplayTableView) this.board).resetAndLoad();
            return;
        }
        this.board.loadGeneration++;
        this.board.roundLoading = true;
        this.board.loadingSpinner.setVisibility(View.VISIBLE);
    }
}
