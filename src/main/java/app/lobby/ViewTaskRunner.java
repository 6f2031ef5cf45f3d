/*
 * Callback whose kind picks its action. Kind 0 posts a kind-4 ViewTask to the board view and
 * returns UnitObject.INSTANCE; any other kind returns GameBoardView.createInfoPanel's result.
 * invoke forwards to getValue.
 */
package app.lobby;

public final class ViewTaskRunner implements ValueProvider, ExpandableRecyclerAdapter {
    public final int kind;
    public final GameBoardView view;

    public ViewTaskRunner(GameBoardView gameBoardView, int kind) {
        this.kind = kind;
        this.view = gameBoardView;
    }

    /** ImageCache 7 hands the quick start's done on as this type. */
    @Override
    public final Object invoke() {
        return getValue();
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                GameBoardView gameBoardView = this.view;
                // post queues the task for a later main-thread pass instead of running it now.
                gameBoardView.post(new ViewTask(gameBoardView, 4));
                return UnitObject.INSTANCE;
            default:
                return GameBoardView.createInfoPanel(this.view);
        }
    }
}
