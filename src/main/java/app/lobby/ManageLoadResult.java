package app.lobby;

import android.app.Dialog;

/**
 * Main-thread half of the room check that opens the room-manage dialog; the argument is the error
 * text, null when the room was verified. Either way the dialog is redrawn with the outcome.
 */
public final class ManageLoadResult implements Transformer2 {
    public final GameDialogs host;
    public final Dialog dialog;
    public final FlagState working;
    public final FlagState verified;
    public final Splitter message;
    public final Splitter redraw;
    public final int kind;

    public ManageLoadResult(GameDialogs host, Dialog dialog, FlagState working, FlagState verified, Splitter message, Splitter redraw, int kind) {
        this.host = host;
        this.dialog = dialog;
        this.working = working;
        this.verified = verified;
        this.message = message;
        this.redraw = redraw;
        this.kind = kind;
    }

    @Override
    public Object transform(Object error) {
        if (!this.dialog.isShowing()) return UnitObject.INSTANCE;
        this.working.value = false;
        this.verified.value = error == null;
        this.message.value = error;
        ((ValueProvider) this.redraw.value).getValue();
        return UnitObject.INSTANCE;
    }
}
