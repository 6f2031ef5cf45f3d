/*
 * Cleans up when the dialog is dismissed: it cancels the pending Cancellable kept in host.pattern,
 * stops the resend timer posted on the button, hides the soft keyboard opened for the input field,
 * and drops the login view's reference to the dialog.
 */
package app.lobby;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

public final class InputDismissListener implements DialogInterface.OnDismissListener {
    public final LoginView owner;
    public final Splitter host;
    public final ResendCodeTimer callback;
    public final EditText input;
    public final Button button;
    public final Dialog dialog;

    public InputDismissListener(Splitter cluster, Button button, ResendCodeTimer resendCodeTimer, LoginView loginView, EditText editText, Dialog dialog) {
        this.host = cluster;
        this.button = button;
        this.callback = resendCodeTimer;
        this.owner = loginView;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Cancellable cancellable = (Cancellable) this.host.pattern;
        if (cancellable != null) {
            cancellable.cancel();
        }
        // removeCallbacks drops the timer runnable only if it is still queued on the button;
        // otherwise nothing happens.
        this.button.removeCallbacks(this.callback);
        InputMethodManager inputMethodManager = null;
        LoginView loginView = this.owner;
        Object systemService = loginView.getContext().getSystemService("input_method");
        // The instanceof test also covers a null service, in which case the keyboard is left
        // alone.
        if (systemService instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager) systemService;
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        }
        // Clears the field only if it still points at this dialog, so a newer dialog opened
        // meanwhile stays referenced.
        if (loginView.dialog == this.dialog) {
            loginView.dialog = null;
        }
    }
}
