package app.lobby;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Main-thread half of a club-lobby join; the argument is the error text, null on success.
 * The code form (host, layout, serial, button, event) goes to GameDialogs.onJoinByCodeResult; the
 * room form (serial, host, resultRef, roomId, game) frees the dialog and, for the current request,
 * goes to GameDialogs.onJoinResult.
 */
public final class JoinResultHandler implements Transformer2 {
    public final GameDialogs host;
    public final int serial;
    public final FrameLayout layout;
    public final TextView button;
    public final LobbyEvent event;
    public final Splitter resultRef;
    public final String roomId;
    public final MenuEntry game;

    public JoinResultHandler(GameDialogs host, FrameLayout layout, int serial, TextView button, LobbyEvent event) {
        this.host = host;
        this.layout = layout;
        this.serial = serial;
        this.button = button;
        this.event = event;
        this.resultRef = null;
        this.roomId = null;
        this.game = null;
    }

    public JoinResultHandler(int serial, GameDialogs host, Splitter resultRef, String roomId, MenuEntry game) {
        this.host = host;
        this.serial = serial;
        this.resultRef = resultRef;
        this.roomId = roomId;
        this.game = game;
        this.layout = null;
        this.button = null;
        this.event = null;
    }

    @Override
    public Object transform(Object error) {
        GameDialogs host = this.host;
        if (this.button != null) {
            GameDialogs.onJoinByCodeResult(host, this.layout, this.serial, this.button, this.event, (String) error);
            return UnitObject.INSTANCE;
        }
        if (this.serial != host.requestSerial) return UnitObject.INSTANCE;
        host.busy = false;
        host.tableView.setJoiningRoom(null);
        GameDialogs.onJoinResult(host, (String) error);
        return UnitObject.INSTANCE;
    }
}
