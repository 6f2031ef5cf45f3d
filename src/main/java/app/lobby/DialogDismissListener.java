package app.lobby;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import java.util.List;

/**
 * Dismiss listener. kind 1 with an AvatarCropDialog reports the crop dialog closed; with the
 * Xinhua table (players, blurred backdrop, settlement dialog) it frees the bitmaps the dialog was
 * given, which nothing else holds once it is gone.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    public final Object players;
    public final Object backdrop;
    public final Object dialog;

    public DialogDismissListener(int kind, Object owner) {
        this(owner, null, null, null, kind);
    }

    public DialogDismissListener(Object owner, Object players, Object backdrop, Object dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.players = players;
        this.backdrop = backdrop;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (owner instanceof AvatarCropDialog) {
            ((AvatarCropDialog) owner).onClosed.getValue();
            return;
        }
        if (players instanceof List) {
            for (Object player : (List) players) {
                Bitmap portrait = player instanceof BombReportPlayer ? ((BombReportPlayer) player).portrait : null;
                if (portrait != null && !portrait.isRecycled()) {
                    portrait.recycle();
                }
            }
        }
        if (backdrop instanceof Bitmap && !((Bitmap) backdrop).isRecycled()) {
            ((Bitmap) backdrop).recycle();
        }
    }
}
