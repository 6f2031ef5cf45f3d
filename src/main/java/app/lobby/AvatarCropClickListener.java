package app.lobby;

import android.view.View;

/**
 * Click handler for the styled avatar crop card. kind 0 is the close button, 1 the retake link,
 * 2 cancel and 3 confirm.
 */
public final class AvatarCropClickListener implements View.OnClickListener {
    public final AvatarCropDialog dialog;
    public final int kind;

    public AvatarCropClickListener(AvatarCropDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AvatarCropActions.run(dialog, kind);
    }
}
