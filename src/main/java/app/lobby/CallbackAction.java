/*
 * Turns one RoomDisbandDialog action into a ValueProvider: kinds 0 and 1 call submitAgreement with
 * null, every other kind runs the dialog's timeoutCallback, and each returns the unit object.
 */
package app.lobby;

public final class CallbackAction implements ValueProvider {
    public final int kind;
    public final RoomDisbandDialog owner;

    public CallbackAction(RoomDisbandDialog roomDisbandDialog, int kind) {
        this.kind = kind;
        this.owner = roomDisbandDialog;
    }

    @Override // app.lobby.ValueProvider
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                this.owner.submitAgreement(null);
                return UnitObject.INSTANCE;
            case 1:
                this.owner.submitAgreement(null);
                return UnitObject.INSTANCE;
            default:
                this.owner.timeoutCallback.getValue();
                return UnitObject.INSTANCE;
        }
    }
}
