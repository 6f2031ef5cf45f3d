/*
 * Handles the result of a request to email a verification code to the user. A result is applied
 * only while the LoginView still shows the dialog this callback was built for. The controls are
 * then re-enabled and the pending request is cleared. Success stores the challenge id and the
 * email used for sending, shows a success notice and focuses the code field; failure shows the
 * error's message, or a default text when it has none.
 */
package app.lobby;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class VerifyCodeSendCallback implements Transformer2 {
    public final LoginView loginView;
    public final Dialog dialog;
    /**
     * Holds the in-flight request; it is cleared once any result arrives.
     */
    public final Splitter pendingRequest;
    public final FlagState busyState;
    public final EditText emailInput;
    /**
     * Its value is the code EditText, which must be set before a successful result arrives.
     */
    public final Splitter codeInput;
    public final Button sendButton;
    public final Button confirmButton;
    /**
     * These two receive the challenge id and email on success, for use when the code is confirmed.
     */
    public final Splitter challengeId;
    public final Splitter challengeEmail;
    public final String email;
    public final TextView statusView;

    public VerifyCodeSendCallback(LoginView loginView, Dialog dialog, Splitter splitter, FlagState flagState, EditText editText, Splitter splitter2, Button button, Button button2, Splitter splitter3, Splitter splitter4, String str, TextView textView) {
        this.loginView = loginView;
        this.dialog = dialog;
        this.pendingRequest = splitter;
        this.busyState = flagState;
        this.emailInput = editText;
        this.codeInput = splitter2;
        this.sendButton = button;
        this.confirmButton = button2;
        this.challengeId = splitter3;
        this.challengeEmail = splitter4;
        this.email = str;
        this.statusView = textView;
    }

    @Override
    public final Object transform(Object object) {
        Result result = (Result) object;
        LoginView loginView = this.loginView;
        // A result for a dialog that has since been replaced or closed is ignored, leaving the
        // newer dialog's state untouched.
        if (loginView.dialog == this.dialog) {
            LoginView.setBusy(this.busyState, this.emailInput, this.codeInput, this.sendButton, this.confirmButton, loginView, false);
            this.pendingRequest.pattern = null;
            Object obj2 = result.value;
            Throwable error = Result.exceptionOf(obj2);
            TextView textView = this.statusView;
            if (error == null) {
                EmailChallenge emailChallenge = (EmailChallenge) obj2;
                this.challengeId.pattern = emailChallenge.challengeId;
                // The email captured when the request was sent is stored, not the current text of
                // the input.
                this.challengeEmail.pattern = this.email;
                textView.setTextColor(loginView.accentColor);
                textView.setText("验证码已发送，5分钟内有效，请查看邮箱");
                Object obj3 = this.codeInput.pattern;
                if (obj3 != null) {
                    ((EditText) obj3).requestFocus();
                } else {
                    // A success that arrives before the code field is set throws here, after the
                    // challenge has been stored.
                    GameUtils.throwUninitialized("code");
                    throw null;
                }
            } else {
                String message = error.getMessage();
                if (message == null) {
                    // The default message is used when the failure carries no message.
                    message = "验证码发送失败，请重试";
                }
                LoginView.showError(textView, loginView, message, null);
            }
        }
        return UnitObject.INSTANCE;
    }
}
