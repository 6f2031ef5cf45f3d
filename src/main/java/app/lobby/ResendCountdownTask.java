/*
 * Self-rescheduling one-second ticker that keeps a resend-code button's label and enabled state
 * current. Mode 0 counts down to a deadline in elapsedRealtime milliseconds and reposts through a
 * Handler while its dialog is showing; mode 1 asks the guest account API for the cooldown of the
 * typed email and reposts through the button while the login view still holds the same dialog. In
 * both modes the button is enabled only when the shared flag is false and no seconds remain.
 */
package app.lobby;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;

public class ResendCountdownTask implements Runnable {
    /**
     * Handler in mode 0, the email EditText in mode 1.
     */
    public final Object host;
    public final Button button;
    public final int mode;
    public final Dialog dialog;
    /**
     * LongValue deadline in mode 0, the LoginView in mode 1.
     */
    public final Object source;
    /**
     * While its value is true the button stays disabled.
     */
    public final FlagState state;

    public ResendCountdownTask(Dialog dialog, LongValue longValue, Button button, FlagState booleanValue, Handler handler) {
        this.mode = 0;
        this.dialog = dialog;
        this.source = longValue;
        this.button = button;
        this.state = booleanValue;
        this.host = handler;
    }

    public ResendCountdownTask(LoginView loginView, Dialog dialog, Button button, FlagState booleanValue, EditText editText) {
        this.mode = 1;
        this.source = loginView;
        this.dialog = dialog;
        this.button = button;
        this.state = booleanValue;
        this.host = editText;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Dialog dialog = this.dialog;
                // The update and its repost happen only while the dialog is showing, so hiding the
                // dialog ends the loop.
                if (dialog.isShowing()) {
                    // Rounds the remaining time up to whole seconds, then applies maxLong against
                    // 0: 2500 ms left gives (2500+999)/1000 = 3, and a passed deadline gives a
                    // quotient of 0 or less before maxLong.
                    long remaining = CommonUtils2.maxLong((((LongValue) this.source).value - SystemClock.elapsedRealtime() + 999) / 1000, 0L);
                    String text = remaining > 0 ? remaining + "秒后重发" : "获取验证码";
                    Button button = this.button;
                    button.setText(text);
                    button.setEnabled(!this.state.value && remaining == 0);
                    ((Handler) this.host).postDelayed(this, 1000L);
                    return;
                }
                return;
            default:
                LoginView screen = (LoginView) this.source;
                Dialog dialog3 = this.dialog;
                // Ends the loop once the login view holds another dialog or none.
                if (screen.dialog == dialog3) {
                    String email = LoginView.getTrimmedText((EditText) this.host);
                    GuestAccountManager guestAccountManager = screen.auth;
                    // getClass() here only forces a NullPointerException if auth is null.
                    guestAccountManager.getClass();
                    GameUtils.checkParameterNotNull(email, "email");
                    int i = guestAccountManager.guestApi.cooldownSeconds(email);
                    // While busy the label shows the wait text whatever the cooldown.
                    String text2 = this.state.value ? "请稍候…" : i > 0 ? CommonUtils.prefixNumber(i, "秒后重发") : "获取验证码";
                    Button button2 = this.button;
                    button2.setText(text2);
                    button2.setEnabled(!this.state.value && i == 0);
                    button2.postDelayed(this, 1000L);
                    return;
                }
                return;
        }
    }
}
