package app.lobby;

import android.app.Dialog;

/**
 * Deferred call that forwards all eleven captured values to GameDialogs.confirmManage and
 * returns the unit object.
 */
public final class DialogInitializer implements ValueProvider {
    public final FlagState first;
    public final FlagState second;
    public final Holder third;
    public final FlagState fourth;
    public final FlagState fifth;
    public final Holder sixth;
    public final Dialog dialog;
    public final Holder eighth;
    public final GameDialogs ninth;
    public final Holder tenth;
    public final FlagState eleventh;

    public DialogInitializer(FlagState slimEmptyTitle, FlagState slimEmptyBody, Holder etName, FlagState etCapacity, FlagState actCreate, Holder tvError, Dialog dialog, Holder confirmed, GameDialogs lobbyView, Holder roomsData, FlagState dialogView) {
        this.first = slimEmptyTitle;
        this.second = slimEmptyBody;
        this.third = etName;
        this.fourth = etCapacity;
        this.fifth = actCreate;
        this.sixth = tvError;
        this.dialog = dialog;
        this.eighth = confirmed;
        this.ninth = lobbyView;
        this.tenth = roomsData;
        this.eleventh = dialogView;
    }

    @Override
    public final Object getValue() {
        // Fields are named by position, not role. The argument order must match
        // confirmManage, or values are silently swapped.
        GameDialogs.confirmManage(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.dialog, this.eighth, this.ninth, this.tenth, this.eleventh);
        return UnitObject.INSTANCE;
    }
}
