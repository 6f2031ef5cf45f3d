/*
 * When the update dialog is cancelled, records the pending release's id as ignoredVersion on the
 * UpdateManager; with no release set, cancelling changes nothing.
 */
package app.lobby;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UpdateManager host;

    public DialogCancelListener(UpdateManager updateManager) {
        this.host = updateManager;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        UpdateManager updateManager = this.host;
        Release release = updateManager.updateInfo;
        if (release != null) {
            updateManager.ignoredVersion = release.id;
        }
    }
}
