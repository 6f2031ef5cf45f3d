/*
 * Click listener whose kind picks one of three branches, each reading a static value from
 * LoginView, BattleRecordView or GameDialogs into a local and returning; any kind other than 0 or
 * 1 takes the GameDialogs branch.
 */
package app.lobby;

import android.view.View;

public final class SwitchClickListener2 implements View.OnClickListener {
    public final int kind;

    public SwitchClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                int state = LoginView.DEFAULT_STATE;
                return;
            }
            case 1: {
                int flag = BattleRecordView.INITIAL_FLAG;
                return;
            }
            default: {
                int unset = GameDialogs.UNSET;
                return;
            }
        }
    }
}
