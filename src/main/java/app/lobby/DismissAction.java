/*
 * Dismisses its RoomDialog when its value is requested and returns UnitObject.INSTANCE; every kind
 * does the same, so kind does not change the result.
 */
package app.lobby;

public final class DismissAction implements ValueProvider {
    public final int kind;
    public final RoomDialog dialog;

    public DismissAction(RoomDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final Object getValue() {
        switch (kind) {
            case 0:
                this.dialog.dismiss();
                return UnitObject.INSTANCE;
            case 1:
                this.dialog.dismiss();
                return UnitObject.INSTANCE;
            default:
                this.dialog.dismiss();
                return UnitObject.INSTANCE;
        }
    }
}
