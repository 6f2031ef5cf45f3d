package app.lobby;

/**
 * The button actions of the plain avatar crop layout (AvatarCropDialogView): kind 0 close,
 * 1 retake, 2 cancel, 3 confirm.
 */
public final class ActionListener implements ValueProvider {
    public final AvatarCropDialog dialog;
    public final int kind;

    public ActionListener(AvatarCropDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final Object getValue() {
        AvatarCropActions.run(dialog, kind);
        return UnitObject.INSTANCE;
    }
}
