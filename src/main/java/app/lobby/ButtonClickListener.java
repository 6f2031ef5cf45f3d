/*
 * Routes a click to one of two static handlers, picked by which constructor built the listener.
 * Kind 0 sends a keypad key press to ClubCenterView.onKeypadKey. Kind 1 sends a join-by-code tap
 * to GameDialogs.joinByCode. The shared Object fields hold each kind's own arguments and are cast
 * back in onClick.
 */
package app.lobby;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object text;
    public final Object owner;
    public final View view;
    public final Object listener;
    public final TextView target;

    /**
     * Kind 0: text holds the key's characters, owner the controller, view the input field and
     * listener the fullscreen flag.
     */
    public ButtonClickListener(EditText input, TextView button, String characters, ClubCenterView controller, FlagState isFullscreenWindow) {
        this.kind = 0;
        this.text = characters;
        this.owner = controller;
        this.view = input;
        this.listener = isFullscreenWindow;
        this.target = button;
    }

    /**
     * Kind 1: text holds the GameDialogs host, owner the list adapter, view the empty view and
     * listener the task.
     */
    public ButtonClickListener(GameDialogs host, TextView button, LambdaAdapter listAdapter, FrameLayout emptyView, LobbyEvent task) {
        this.kind = 1;
        this.text = host;
        this.target = button;
        this.owner = listAdapter;
        this.view = emptyView;
        this.listener = task;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0:
            // The handler takes its arguments in a different order than the constructor does.
            ClubCenterView.onKeypadKey((EditText) this.view, this.target, (String) this.text, (ClubCenterView) this.owner, (FlagState) this.listener);
            break;
        default:
            GameDialogs.joinByCode((GameDialogs) this.text, this.target, (LambdaAdapter) this.owner, (FrameLayout) this.view, (LobbyEvent) this.listener);
            break;
        }
    }
}
