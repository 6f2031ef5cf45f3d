package app.lobby;

import android.view.View;

/** Kind 4: a create-room tile that gains focus (keyboard or D-pad) scales up slightly to show it. */
public final class TileFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final CreateRoomPanel panel;

    public TileFocusListener(int kind, CreateRoomPanel panel) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        float scale = hasFocus ? 1.03f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
    }
}
