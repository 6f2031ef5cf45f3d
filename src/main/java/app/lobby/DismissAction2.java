/*
 * Deferred dismiss action for a GameScreen2 dialog, run through getValue, which always returns
 * UnitObject.INSTANCE.
 */
package app.lobby;

public final class DismissAction2 implements ValueProvider {
    public final int kind;
    public final GameScreen2 dialog;

    public DismissAction2(GameScreen2 gameScreen2, int i) {
        this.kind = i;
        this.dialog = gameScreen2;
    }

    @Override // app.lobby.ValueProvider
    public final Object getValue() {
        // Kind 0 only dismisses. Every other kind dismisses first and then calls the dialog's
        // dismissListener.onDismissed.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return UnitObject.INSTANCE;
            default:
                GameScreen2 gameScreen2 = this.dialog;
                gameScreen2.dismiss();
                gameScreen2.dismissListener.onDismissed();
                return UnitObject.INSTANCE;
        }
    }
}
