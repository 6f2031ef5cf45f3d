/*
 * Cancel listener for a BaseDialogFragment. onCancel only dereferences that fragment, so nothing
 * happens unless it is null, which throws.
 */
package app.lobby;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final BaseDialogFragment target;

    public CancelListener(BaseDialogFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BaseDialogFragment fragment = this.target;
        fragment.getClass();
    }
}
