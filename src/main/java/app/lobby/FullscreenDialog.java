/*
 * A Dialog that calls LobbyUtils.applyImmersiveWindow with its owner Activity each time it gains
 * window focus. This reapplies the window setup after focus returns to the dialog.
 */
package app.lobby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public final class FullscreenDialog extends Dialog {
    public final Activity ownerActivity;

    public FullscreenDialog(Context context, Activity ownerActivity) {
        super(context);
        this.ownerActivity = ownerActivity;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Window window = getWindow();
            if (window != null) {
                LobbyUtils.applyImmersiveWindow(window, this.ownerActivity);
            }
        }
    }
}
