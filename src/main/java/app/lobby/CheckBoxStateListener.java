/*
 * Reacts to check changes on a login check box. On API 30 and above it sets the spoken state
 * description to the checked or unchecked text. Checking the box clears the login view's status.
 */
package app.lobby;

import android.os.Build;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class CheckBoxStateListener implements CompoundButton.OnCheckedChangeListener {

    public final CheckBox checkBox;
    public final LoginView callback;

    public CheckBoxStateListener(CheckBox checkBox, LoginView callback) {
        this.checkBox = checkBox;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        GameUtils.checkParameterNotNull(compoundButton, "<unused var>");

        // setStateDescription exists only from API 30, so older devices skip the accessibility
        // text. Unchecking never touches the callback.
        if (Build.VERSION.SDK_INT >= 30) {
            String description = isChecked ? "已勾选" : "未勾选";
            this.checkBox.setStateDescription(description);
        }

        if (isChecked) {
            this.callback.clearStatus();
        }
    }
}
