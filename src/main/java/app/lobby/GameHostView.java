package app.lobby;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The frame that holds the running game's table. The lobby's back handling asks it first: an open
 * dialog or menu, a dragged card or a running animation is closed before the game is left.
 */
public class GameHostView extends FrameLayout {
    public Dialog pendingDialog;
    public PopupWindow pendingMenu;
    public View dragItem;
    public Animator runningAnimation;
    public boolean locked;

    public GameHostView(Context context) {
        super(context);
    }

    /** Closes the topmost transient thing; true when something was closed. */
    public boolean handleBack() {
        if (this.locked) return true;
        if (this.pendingDialog != null) {
            Dialog dialog = this.pendingDialog;
            this.pendingDialog = null;
            dialog.dismiss();
            return true;
        }
        if (this.pendingMenu != null) {
            PopupWindow menu = this.pendingMenu;
            this.pendingMenu = null;
            menu.dismiss();
            return true;
        }
        if (this.dragItem != null) {
            removeView(this.dragItem);
            this.dragItem = null;
            return true;
        }
        if (this.runningAnimation != null) {
            this.runningAnimation.end();
            this.runningAnimation = null;
            return true;
        }
        return false;
    }
}
