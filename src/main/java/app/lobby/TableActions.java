/*
 * Runs one of the create-room panel's UI actions each time getValue is called, chosen by the id
 * fixed at construction, so each callback gets its own instance. Ids 0 to 7 each have a branch,
 * and any other id validates the custom amount. Most actions return UnitObject.INSTANCE, while id
 * 6 returns whether the panel is idle.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class TableActions implements ValueProvider {
    public final int actionId;
    public final CreateRoomPanel owner;

    public TableActions(CreateRoomPanel owner, int id) {
        this.actionId = id;
        this.owner = owner;
    }

    @Override
    public final Object getValue() {
        switch (this.actionId) {
            case 0: {
                CreateRoomPanel owner = this.owner;
                // Toggles the new-table choice only while the panel is editable and no creation is
                // running or pending.
                if (!owner.editable || owner.creating || owner.creationPending) {
                } else {
                    owner.newTableChecked = !owner.newTableChecked;
                    View view = owner.content.findViewWithTag("clubSetting.newTable");
                    if (view != null) {
                        view.setSelected(owner.newTableChecked);
                        // Selected state, border colour, accessibility text and state label are
                        // all updated from the same flag, then the primary button is refreshed.
                        view.setBackground(owner.roundedBackground(10.0f, owner.newTableChecked ? owner.surfaceColor : -1, owner.newTableChecked ? owner.accentColor : owner.borderColor));
                        view.setContentDescription("按当前设置新开一桌，" + (owner.newTableChecked ? "已选中" : "未选中"));
                        TextView stateView = (TextView) view.findViewWithTag("clubSetting.newTableState");
                        if (stateView != null) {
                            stateView.setText(owner.newTableChecked ? "已选" : "选择");
                            stateView.setTextColor(owner.newTableChecked ? owner.accentColor : ClubTheme.defaultTextColor);
                        }
                    }
                    owner.refreshPrimaryButton();
                }
                return UnitObject.INSTANCE;
            }
            case 1:
                this.owner.setStep(0);
                return UnitObject.INSTANCE;
            case 2:
                this.owner.onPrimaryClick();
                return UnitObject.INSTANCE;
            case 3: {
                CreateRoomPanel owner = this.owner;
                if (owner.closed || owner.creating || owner.creationPending) {
                } else {
                    // closed is set first, so further close requests are ignored.
                    owner.closed = true;
                    boolean animatorsEnabled = ValueAnimator.areAnimatorsEnabled();
                    LobbyActionCallable config = owner.config;
                    // Fades out over 140 ms and runs config when the fade ends; with animators
                    // disabled, config runs at once.
                    if (animatorsEnabled) {
                        owner.animate().alpha(0.0f).setDuration(140L).withEndAction(new TaskDispatcher(25, config)).start();
                    } else {
                        config.getValue();
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 4:
                this.owner.setStep(0);
                return UnitObject.INSTANCE;
            case 5:
                this.owner.dismissKeypad();
                return UnitObject.INSTANCE;
            case 6: {
                CreateRoomPanel owner = this.owner;
                // true only when nothing is being created or pending and the panel is open.
                return (owner.creating || owner.creationPending || owner.closed) ? false : true;
            }
            case 7: {
                CreateRoomPanel owner = this.owner;
                EditText input = owner.customAmountInput;
                if (input != null) {
                    // Applies the clear key to the amount, then moves the cursor to the end of the
                    // new text.
                    String applyKeyInput = LobbyUtils.applyKeyInput(owner.customAmount, "清空");
                    input.setText(applyKeyInput);
                    input.setSelection(applyKeyInput.length());
                }
                return UnitObject.INSTANCE;
            }
            default: {
                CreateRoomPanel owner = this.owner;
                // An empty amount, or one that parseTenthsValue accepts, closes the keypad;
                // anything else shows the range error and keeps the keypad open.
                if (owner.customAmount.length() <= 0 || LobbyUtils.parseTenthsValue(owner.customAmount) != null) {
                    owner.dismissKeypad();
                } else {
                    owner.showError("金额请输入0.1至1000元，最多一位小数");
                }
                return UnitObject.INSTANCE;
            }
        }
    }
}
