package app.lobby;

/** Asks again for the ranks shown on a match board, while that board is still attached. */
public final class BoardRefreshTask implements Runnable {
    public final MatchBoardView board;
    public final Runnable request;

    public BoardRefreshTask(MatchBoardView board, Runnable request) {
        this.board = board;
        this.request = request;
    }

    @Override
    public void run() {
        if (this.board.isAttachedToWindow()) this.request.run();
    }
}
