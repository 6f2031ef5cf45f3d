/*
 * A click listener that dismisses its dialog unless the attached chat view is still sending. Mode
 * 0 requires a chat view and checks its sending flag. Any other mode also dismisses when no chat
 * view was given.
 */
package app.lobby;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final int mode;
    public final SupportChatView content1;
    public final Dialog dialog;

    /** For a dialog with no chat view behind it (the email login dialog): mode 1 only dismisses. */
    public DismissClickListener(Dialog dialog, int i) {
        this(null, dialog, i);
    }

    public DismissClickListener(SupportChatView supportChatView, Dialog dialog, int i) {
        this.mode = i;
        this.content1 = supportChatView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (!this.content1.sending) {
                    this.dialog.dismiss();
                }
                break;
            default:
                if (this.content1 == null || !this.content1.sending) {
                    this.dialog.dismiss();
                }
                break;
        }
    }
}
