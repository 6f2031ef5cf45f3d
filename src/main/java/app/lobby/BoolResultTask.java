/*
 * Callback that stores a yes/no result on its owning dialog: mode 0 sets owner.resultState to
 * true, any other mode sets it to false, and both return UnitObject.INSTANCE.
 */
package app.lobby;

public final class BoolResultTask implements ValueProvider {
    public final int mode;

    public final ActionDialog owner;

    public BoolResultTask(ActionDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object getValue() {
        switch (this.mode) {
            case 0:
                this.owner.resultState.setValue(Boolean.TRUE);
                return UnitObject.INSTANCE;
            default:
                this.owner.resultState.setValue(Boolean.FALSE);
                return UnitObject.INSTANCE;
        }
    }
}
