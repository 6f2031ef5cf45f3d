package app.lobby;

/** The click actions of the styled avatar crop card; the same as DialogClickListener's modes. */
public final class AvatarCropClickListener extends DialogClickListener {
    public AvatarCropClickListener(AvatarCropDialog dialog, int mode) {
        super(dialog, mode);
    }
}
