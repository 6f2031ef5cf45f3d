package app.lobby;

/**
 * The four actions shared by both crop layouts. Every way out dismisses the dialog, and the
 * dismiss listener reports onClosed; retake then asks for a new picture and confirm crops first.
 */
final class AvatarCropActions {
    private AvatarCropActions() {
    }

    static void run(AvatarCropDialog dialog, int kind) {
        switch (kind) {
            case 1: {
                ActionCallback onRetake = dialog.onRetake;
                dialog.dismiss();
                if (onRetake != null) {
                    onRetake.getValue();
                }
                return;
            }
            case 3:
                dialog.commitAndDismiss();
                return;
            default:
                dialog.dismiss();
        }
    }
}
