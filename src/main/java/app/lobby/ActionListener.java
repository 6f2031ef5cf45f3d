package app.lobby;

/**
 * The button actions of the plain avatar crop layout (AvatarCropDialogView), as a ValueProvider:
 * mode 0 close, 1 retake, 2 cancel, 3 confirm, run by DialogClickListener.
 */
public final class ActionListener implements ValueProvider {
    public final DialogClickListener clicks;

    public ActionListener(AvatarCropDialog dialog, int mode) {
        this.clicks = new DialogClickListener(dialog, mode);
    }

    @Override
    public final Object getValue() {
        clicks.onClick(null);
        return UnitObject.INSTANCE;
    }
}
