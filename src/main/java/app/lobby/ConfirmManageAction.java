/*
 * Defers a call to GameDialogs.confirmManage. The constructor captures the eleven arguments, and
 * each getValue call passes them unchanged and in the same order, then returns UnitObject.INSTANCE
 * rather than any result of the call.
 */
package app.lobby;

import android.app.Dialog;

/** 确认移出 / 确认解散 / 确认删除: runs the chosen manage operation (GameDialogs.confirmManage). */
public final class ConfirmManageAction implements ValueProvider {
    public final FlagState working;
    public final FlagState verified;
    public final Splitter target;
    public final FlagState dissolving;
    public final FlagState deleting;
    public final Splitter message;
    public final Dialog dialog;
    public final Splitter redraw;
    public final GameDialogs host;
    public final Splitter room;
    public final FlagState canDelete;

    /**
     * Parameters follow confirmManage's order. Several share a type (FlagState, Splitter), so a
     * swapped pair would still compile but pass the wrong state.
     */
    public ConfirmManageAction(FlagState working, FlagState verified, Splitter target, FlagState dissolving, FlagState deleting,
                               Splitter message, Dialog dialog, Splitter redraw, GameDialogs host, Splitter room, FlagState canDelete) {
        this.working = working;
        this.verified = verified;
        this.target = target;
        this.dissolving = dissolving;
        this.deleting = deleting;
        this.message = message;
        this.dialog = dialog;
        this.redraw = redraw;
        this.host = host;
        this.room = room;
        this.canDelete = canDelete;
    }

    @Override
    public Object getValue() {
        // Each getValue call runs this again with the same captured objects, so any state they
        // hold is shared across calls.
        GameDialogs.confirmManage(this.working, this.verified, this.target, this.dissolving, this.deleting, this.message, this.dialog,
                this.redraw, this.host, this.room, this.canDelete);
        return UnitObject.INSTANCE;
    }
}
