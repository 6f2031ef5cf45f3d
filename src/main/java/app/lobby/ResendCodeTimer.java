package app.lobby;

import android.app.Dialog;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

/**
 * The once-a-second resend countdown of a "获取验证码" button: for the bind dialog (a deadline
 * and a Handler) or for the login dialog (the cooldown the guest API keeps for the typed email).
 */
public final class ResendCodeTimer extends ResendCountdownTask {
    public ResendCodeTimer(Dialog dialog, LongValue deadline, Button button, FlagState busy, Handler handler) {
        super(dialog, deadline, button, busy, handler);
    }

    public ResendCodeTimer(LoginView loginView, Dialog dialog, Button button, FlagState busy, EditText emailInput) {
        super(loginView, dialog, button, busy, emailInput);
    }
}
