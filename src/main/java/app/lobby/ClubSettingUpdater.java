/*
 * Applies one club-setting change to a CreateRoomPanel, with the field chosen by the mode fixed at
 * construction. Mode 0 takes a Boolean and other modes take an Integer. Both direct-field branches
 * record the changed field's name in editedFields.
 */
package app.lobby;

import android.widget.TextView;

/** Per-field setting mutators for the club settings panel, selected by [mode]. */
public final class ClubSettingUpdater implements Transformer {
    public final int mode;
    public final CreateRoomPanel owner;

    public ClubSettingUpdater(CreateRoomPanel owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object transform(Object p1) {
        switch (this.mode) {
            case 0:
                // The argument type must match the mode, otherwise the cast throws
                // ClassCastException.
                boolean flag = (Boolean) p1;
                CreateRoomPanel panel2 = this.owner;
                panel2.timeoutTrusteeship = flag;
                panel2.editedFields.add("timeoutTrusteeship");
                // The detail label is found by its tag, and if no such view exists the text update
                // is simply skipped.
                TextView detail = (TextView) panel2.content.findViewWithTag("clubSetting.timeoutDetail");
                if (detail != null) {
                    detail.setText(flag ? "倒计时结束后自动操作" : "不限操作时间，手动出牌");
                }
                return UnitObject.INSTANCE;
            case 1:
                this.owner.setAmount((Integer) p1);
                return UnitObject.INSTANCE;
            default:
                // Any mode other than 0 or 1 lands here. It sets amountTenths, marks "rateTenths"
                // as edited and clears any custom amount text.
                int v = (Integer) p1;
                CreateRoomPanel panel = this.owner;
                panel.amountTenths = v;
                panel.editedFields.add("rateTenths");
                panel.customAmount = "";
                return UnitObject.INSTANCE;
        }
    }
}
