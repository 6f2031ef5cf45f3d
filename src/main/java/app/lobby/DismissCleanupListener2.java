/*
 * Releases a dialog's resources when it closes. Each listed player's portrait and the preview
 * bitmap are recycled. The owner table view's activeAnimation is cleared only if it still holds
 * this dialog's token. The dismiss action runs last.
 */
package app.lobby;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import java.util.ArrayList;

public final class DismissCleanupListener2 implements DialogInterface.OnDismissListener {
    public final ArrayList listItems;
    public final Bitmap previewBitmap;
    public final TableView owner;
    public final RoomDialog token;
    public final ActionTask2 onDismissAction;

    public DismissCleanupListener2(ArrayList listItems, Bitmap previewBitmap, TableView owner, RoomDialog token, ActionTask2 onDismissAction) {
        this.listItems = listItems;
        this.previewBitmap = previewBitmap;
        this.owner = owner;
        this.token = token;
        this.onDismissAction = onDismissAction;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The list must hold only BombReportPlayer items or the loop's cast fails. Players without
        // a portrait are skipped.
        for (BombReportPlayer player : (ArrayList<BombReportPlayer>) this.listItems) {
            Bitmap bitmap = player.portrait;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        Bitmap bitmap2 = this.previewBitmap;
        if (bitmap2 != null) {
            bitmap2.recycle();
        }
        TableView tableView = this.owner;
        // This is an identity check, so a newer dialog that has since replaced this one in
        // activeAnimation is left in place.
        if (tableView.activeAnimation == this.token) {
            tableView.activeAnimation = null;
        }
        this.onDismissAction.getValue();
    }
}
