/*
 * Routes a click to one of three keyboard or keypad actions, picked by mode. Mode 0 hands its
 * parts to InputUtils.hideKeyboard. Mode 1 closes the soft keyboard on a LoginView and clears
 * focus from both inputs. Any other mode sends the "清空" key to ClubCenterView's keypad handler.
 * The Object fields are cast back to the types each mode expects, so a mode must be paired with
 * matching arguments.
 */
package app.lobby;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClickActionListener implements View.OnClickListener {
    public final EditText input;
    public final Object button;
    public final Object target;
    public final Object owner;
    public final int mode;

    /**
     * Builds whatever mode is passed in; the casts in onClick decide which argument types that
     * mode must get.
     */
    public ClickActionListener(Object owner, EditText input, Object button, View target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input = input;
        this.button = button;
        this.target = target;
    }

    /**
     * Always builds mode 1; by the time of the click, the Splitter must hold the code EditText in
     * its pattern field.
     */
    public ClickActionListener(LoginView loginView, ImageButton imageButton2, EditText passwordInput, Splitter splitter) {
        this.mode = 1;
        this.owner = loginView;
        this.button = imageButton2;
        this.input = passwordInput;
        this.target = splitter;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                InputUtils.hideKeyboard((Context) owner, this.input, (EditText) button, (LinearLayout) target);
                break;
            }
            case 1: {
                // A missing or unexpected service gives null, and then only the focus and
                // visibility steps run.
                Object systemService = ((LoginView) owner).getContext().getSystemService("input_method");
                InputMethodManager imm = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                ImageButton imageButton = (ImageButton) button;
                if (imm != null) {
                    imm.hideSoftInputFromWindow(imageButton.getWindowToken(), 0);
                }
                input.clearFocus();
                // A null pattern goes to GameUtils.throwUninitialized with "code" before
                // clearFocus is reached.
                EditText code = (EditText) ((Splitter) target).pattern;
                if (code == null) GameUtils.throwUninitialized("code");
                code.clearFocus();
                imageButton.setVisibility(View.GONE);
                break;
            }
            default:
                // Every mode from 2 up lands here; button must be a FlagState and target a
                // TextView.
                ClubCenterView owner = (ClubCenterView) this.owner;
                ClubCenterView.onKeypadKey(input, (TextView) target, "清空", owner, (FlagState) button);
                break;
        }
    }
}
