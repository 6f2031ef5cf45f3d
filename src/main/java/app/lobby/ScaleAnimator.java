package app.lobby;

/**
 * The card scale of a word-card board as its renderer takes it. refresh reads the board's stored
 * cardScale again, kept within 0.85–1.1 like the quick settings keep it, and current then yields
 * that value (a Float).
 */
public final class ScaleAnimator {
    public final GameBoardView2 board;
    public float value = 1.0f;
    public final ValueProvider current = () -> Float.valueOf(this.value);

    public ScaleAnimator(GameBoardView2 board) {
        this.board = board;
    }

    public final void refresh() {
        this.value = CommonUtils2.clampFloat(this.board.cardScale, 0.85f, 1.1f);
    }
}
