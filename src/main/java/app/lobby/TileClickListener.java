package app.lobby;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A tap on a create-room tile: closes an open keypad, then runs the tile's action unless the tile
 * is locked (clickable false), which only shakes it.
 */
public final class TileClickListener implements View.OnClickListener {
    public final CreateRoomPanel panel;
    public final boolean clickable;
    public final View tile;
    public final Function0<Unit> action;

    public TileClickListener(CreateRoomPanel panel, boolean clickable, View tile, Function0<Unit> action) {
        this.panel = panel;
        this.clickable = clickable;
        this.tile = tile;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        this.panel.dismissKeypad();
        if (!this.clickable) {
            this.tile.animate().translationX(6.0f).setDuration(60L).withEndAction(() -> this.tile.animate().translationX(0.0f).setDuration(60L).start()).start();
            return;
        }
        this.action.invoke();
    }
}
