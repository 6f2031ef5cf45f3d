package app.lobby;

import android.widget.CompoundButton;

/** Kind 1: the match board's auto-fill box (三缺一自动补位); the choice is saved for the next match. */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    public final MatchBoardView board;
    public final int kind;

    public CheckedChangeDispatcher(MatchBoardView board, int kind) {
        this.board = board;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        this.board.preferences.edit().putBoolean("auto_fill", checked).apply();
        this.board.invalidate();
    }
}
