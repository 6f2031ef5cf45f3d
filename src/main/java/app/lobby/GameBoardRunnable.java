package app.lobby;

/** A step posted to a settlement board. Kind 4 plays the board's entrance once it is laid out. */
public final class GameBoardRunnable implements Runnable {
    public final GameBoardView board;
    public final int kind;

    public GameBoardRunnable(GameBoardView board, int kind) {
        this.board = board;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!this.board.isAttachedToWindow()) return;
        if (this.kind == 4) GameBoardView.startIntroAnimation(this.board);
        else this.board.invalidate();
    }
}
