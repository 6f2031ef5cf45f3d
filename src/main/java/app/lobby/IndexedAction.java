package app.lobby;

/**
 * A small action chosen by kind. Kind 5 is a robot seat agreeing to dissolve the room: it marks
 * the seat agreed and refreshes the dialog, if the dialog is still shown. Other kinds (the tags
 * handed to the account and avatar loaders) do nothing when run.
 */
public final class IndexedAction implements ValueProvider {
    public final int kind;
    public final Object owner;
    public final int index;

    public IndexedAction(int kind) {
        this(null, 0, kind);
    }

    public IndexedAction(Object owner, int index, int kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        if (kind == 5 && owner instanceof RoomDisbandDialog) {
            RoomDisbandDialog dialog = (RoomDisbandDialog) owner;
            if (dialog.isAttachedToWindow() && index < dialog.agreed.length && !dialog.agreed[index]) {
                dialog.agreed[index] = true;
                dialog.refreshState();
            }
        }
        return UnitObject.INSTANCE;
    }
}
