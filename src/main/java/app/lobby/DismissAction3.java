/*
 * Dialog action on an AvatarCropDialog, chosen by kind. Kinds 0 and 2 dismiss the dialog, kind 1
 * calls the dialog's onRetake provider if one is set, and any other kind commits and then
 * dismisses. Every branch returns UnitObject.INSTANCE.
 */
package app.lobby;

public final class DismissAction3 implements ValueProvider {
    public final int kind;
    public final AvatarCropDialog dialog;

    public DismissAction3(AvatarCropDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final Object getValue() {
        UnitObject unit = UnitObject.INSTANCE;
        AvatarCropDialog dialog = this.dialog;
        switch (this.kind) {
            case 0:
                dialog.dismiss();
                return unit;
            case 1:
                ValueProvider retake = dialog.onRetake;
                if (retake != null) {
                    retake.getValue();
                }
                return unit;
            case 2:
                dialog.dismiss();
                return unit;
            default:
                int i = AvatarCropDialog.DEFAULT_FLAGS;
                dialog.commitAndDismiss();
                return unit;
        }
    }
}
