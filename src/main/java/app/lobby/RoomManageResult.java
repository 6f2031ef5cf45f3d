package app.lobby;

import android.app.Dialog;

/**
 * Main-thread half of a room-manage operation; the argument is the error text, null on success.
 * Success closes the dialog and refreshes the lobby; a failure shows the message in the dialog.
 */
public final class RoomManageResult implements Transformer2 {
    public final GameDialogs host;
    public final Dialog dialog;
    public final FlagState working;
    public final Splitter message;
    public final Splitter redraw;
    public final boolean delete;
    public final boolean dissolve;
    public final PremiumLobbyPlayer player;

    public RoomManageResult(GameDialogs host, Dialog dialog, FlagState working, Splitter message, Splitter redraw, boolean delete,
                            boolean dissolve, PremiumLobbyPlayer player) {
        this.host = host;
        this.dialog = dialog;
        this.working = working;
        this.message = message;
        this.redraw = redraw;
        this.delete = delete;
        this.dissolve = dissolve;
        this.player = player;
    }

    @Override
    public Object transform(Object error) {
        this.working.value = false;
        this.dialog.setCancelable(true);
        if (error == null) {
            this.dialog.dismiss();
            this.host.refreshState();
            String done = this.delete ? "桌子已删除" : this.dissolve ? "房间已解散" : "已移出玩家";
            android.widget.Toast.makeText(this.host.getContext(), done, 0).show();
        } else {
            this.message.value = error;
            ((ValueProvider) this.redraw.value).getValue();
        }
        return UnitObject.INSTANCE;
    }
}
