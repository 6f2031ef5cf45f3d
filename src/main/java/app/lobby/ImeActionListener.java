package app.lobby;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The code field's Done key in the email login dialog: submits the login exactly as the login
 * button does (VerifyCodeClickListener mode 1). Other editor actions are left to the system.
 */
public final class ImeActionListener implements TextView.OnEditorActionListener {
    public final VerifyCodeClickListener submit;

    public ImeActionListener(FlagState busy, LoginView loginView, EditText emailInput, Splitter codeHolder,
                             Splitter sentCode, Splitter sentEmail, TextView statusView, Splitter pendingRef,
                             Button loginButton, Button sendButton, Dialog dialog) {
        this.submit = new VerifyCodeClickListener(busy, loginView, emailInput, codeHolder, sentCode, sentEmail,
                statusView, pendingRef, loginButton, sendButton, dialog);
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE, the action the code field is given.
        if (actionId != 6) {
            return false;
        }
        submit.onClick(view);
        return true;
    }
}
