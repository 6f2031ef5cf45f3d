package app.lobby;

import android.app.Dialog;
import android.widget.LinearLayout;

/**
 * Redraws the room-manage dialog (移出 / 解散房间 / 删除桌子) from its shared state. The actions
 * built while rendering redraw through the same renderer.
 */
public final class ManageRenderer implements ValueProvider {
    public final LinearLayout card;
    public final Splitter target;
    public final FlagState dissolving;
    public final FlagState deleting;
    public final GameDialogs host;
    public final Splitter room;
    public final int secondaryColor;
    public final Splitter message;
    public final FlagState working;
    public final FlagState verified;
    public final FlagState canDelete;
    public final int textColor;
    public final float scale;
    public final Dialog dialog;
    public final int dangerColor;
    public final int highlightColor;
    public final Splitter redraw;

    public ManageRenderer(LinearLayout card, Splitter target, FlagState dissolving, FlagState deleting, GameDialogs host, Splitter room,
                          int secondaryColor, Splitter message, FlagState working, FlagState verified, FlagState canDelete, int textColor,
                          float scale, Dialog dialog, int dangerColor, int highlightColor, Splitter redraw) {
        this.card = card;
        this.target = target;
        this.dissolving = dissolving;
        this.deleting = deleting;
        this.host = host;
        this.room = room;
        this.secondaryColor = secondaryColor;
        this.message = message;
        this.working = working;
        this.verified = verified;
        this.canDelete = canDelete;
        this.textColor = textColor;
        this.scale = scale;
        this.dialog = dialog;
        this.dangerColor = dangerColor;
        this.highlightColor = highlightColor;
        this.redraw = redraw;
    }

    public Object invoke() {
        GameDialogs.renderManageDialog(this.card, this.target, this.dissolving, this.deleting, this.host, this.room, this.secondaryColor,
                this.message, this.working, this.verified, this.canDelete, this.textColor, this.scale, this.dialog, this.dangerColor,
                this.highlightColor, this.redraw);
        return UnitObject.INSTANCE;
    }

    @Override
    public Object getValue() {
        return invoke();
    }
}
