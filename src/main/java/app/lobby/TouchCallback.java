package app.lobby;

/**
 * The table's answers for its TouchGate, selected by kind.
 */
public final class TouchCallback implements ValueProvider {
    public final GameTableView view;
    public final int kind;

    public TouchCallback(GameTableView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        // Kind 5 (the only one the table uses): a gesture that starts while the table holds the
        // last trick on screen (input locked) is swallowed whole.
        return this.view.interactionLocked;
    }
}
