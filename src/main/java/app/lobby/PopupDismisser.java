/*
 * Clears a FrameLayout background after a ClubRegisterView popup, in two stages. Kind 0 posts a
 * kind 1 copy onto the frame layout's message queue. Kind 1 clears the background only if the
 * view's current popup is still the same PopupWindow. Because the check waits for a later pass of
 * the queue, a popup replaced in the meantime keeps its background.
 */
package app.lobby;

import android.widget.FrameLayout;
import android.widget.PopupWindow;

public final class PopupDismisser implements Runnable {
    public final int kind;
    public final FrameLayout frameLayout;
    public final ClubRegisterView registerView;
    public final PopupWindow popupWindow;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PopupWindow popupWindow = this.popupWindow;
                FrameLayout frameLayout = this.frameLayout;
                // This argument order selects the second constructor, so the posted task is kind
                // 1.
                frameLayout.post(new PopupDismisser(this.registerView, popupWindow, frameLayout));
                return;
            default:
                // Only clear the background if this popup is still the one being shown.
                if (this.registerView.popup == this.popupWindow) {
                    this.frameLayout.setBackground(null);
                    return;
                }
                return;
        }
    }

    /**
     * Frame-first argument order builds the kind 0 task that posts.
     */
    public PopupDismisser(FrameLayout frameLayout, ClubRegisterView clubRegisterView, PopupWindow popupWindow) {
        this.kind = 0;
        this.frameLayout = frameLayout;
        this.registerView = clubRegisterView;
        this.popupWindow = popupWindow;
    }

    /**
     * Register-view-first argument order builds the kind 1 task that does the check.
     */
    public PopupDismisser(ClubRegisterView clubRegisterView, PopupWindow popupWindow, FrameLayout frameLayout) {
        this.kind = 1;
        this.registerView = clubRegisterView;
        this.popupWindow = popupWindow;
        this.frameLayout = frameLayout;
    }
}
