package app.lobby;

/**
 * The button action of a table dialog whose button only closes it: the dialog dismisses itself
 * before it runs the action, so there is nothing left to do. The kind is the action's slot in
 * the table's callbacks and is not read.
 */
public final class DialogCallback implements ValueProvider {
    public final int kind;

    public DialogCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        return UnitObject.INSTANCE;
    }
}
