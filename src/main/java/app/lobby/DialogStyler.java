package app.lobby;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Colours the buttons of a table's AlertDialog with the table's accent once the dialog is shown
 * (the buttons exist only from then on). Nothing is done for an activity that is finishing.
 */
public final class DialogStyler implements DialogInterface.OnShowListener {
    public final Activity activity;
    public final AlertDialog dialog;
    public final int accentColor;

    public DialogStyler(Activity activity, AlertDialog dialog, int accentColor) {
        this.activity = activity;
        this.dialog = dialog;
        this.accentColor = accentColor;
    }

    @Override
    public final void onShow(DialogInterface shown) {
        if (this.activity != null && this.activity.isFinishing()) {
            return;
        }
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = this.dialog.getButton(which);
            if (button != null) {
                button.setTextColor(this.accentColor);
            }
        }
    }
}
