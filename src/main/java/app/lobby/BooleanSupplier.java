package app.lobby;

import android.view.View;

/**
 * Kind 2: ends the club lobby's timeout notice once it has faded, if no newer notice replaced it
 * (same generation).
 */
public final class BooleanSupplier implements ValueProvider {
    public final int generation;
    public final int kind;
    public final GameDialogs lobby;

    public BooleanSupplier(int generation, int kind, GameDialogs lobby) {
        this.generation = generation;
        this.kind = kind;
        this.lobby = lobby;
    }

    @Override
    public Object getValue() {
        if (this.lobby.timeoutGen != this.generation) return Boolean.FALSE;
        View notice = this.lobby.tableView.noticeView;
        if (notice != null) {
            notice.setVisibility(View.GONE);
            notice.setAlpha(1.0f);
        }
        return Boolean.TRUE;
    }
}
