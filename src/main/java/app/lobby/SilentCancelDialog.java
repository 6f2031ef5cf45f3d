/*
 * Dialog fragment whose onCancel is empty and never calls the superclass.
 */
package app.lobby;

import android.content.DialogInterface;

public class SilentCancelDialog extends BaseDialogFragment {

    public final void onCancel(DialogInterface dialog) {
    }

}
