/*
 * Click handler for RoomDisbandDialog. Mode 0 submits agreement, but only for a host in club mode.
 * Any other mode clears attached and calls the callback's getValue; for a host in club mode it
 * also enqueues ExecuteGameAction on the default state with StateMapper(20).
 */
package app.lobby;

import android.view.View;

public final class ToggleClickListener2 implements View.OnClickListener {
    public final int mode;
    public final RoomDisbandDialog dialog;
    public ToggleClickListener2(RoomDisbandDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RoomDisbandDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                if (dialog.clubMode && dialog.host) {
                    dialog.submitAgreement(Boolean.TRUE);
                }
                break;
            default:
                boolean clubMode = dialog.clubMode;
                // callback must implement ValueProvider, or the casts below throw
                // ClassCastException.
                ActionHandler2 callback = dialog.callback;
                if (clubMode && dialog.host) {
                    dialog.attached = false;
                    ((ValueProvider)callback).getValue();
                    GameUtils.getDefaultState()
                            .enqueue(new ExecuteGameAction(this.dialog, 1), new StateMapper(20));
                    break;
                } else {
                    dialog.attached = false;
                    ((ValueProvider)callback).getValue();
                }
        }
    }
}
