package app.lobby;

public final class ViewTaskRunner implements ValueProvider {
    public final int kind;
    public final GameBoardView view;

    public ViewTaskRunner(GameBoardView gameBoardView, int kind) {
        this.kind = kind;
        this.view = gameBoardView;
    }

    /**
     * Kind 0 posts a board task to run later and returns the unit value. Any other kind builds and
     * returns the info panel.
     */
    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                GameBoardView gameBoardView = this.view;
                gameBoardView.post(new ViewTask(gameBoardView, 4));
                return UnitObject.INSTANCE;
            default:
                return GameBoardView.createInfoPanel(this.view);
        }
    }
}
